/*
 * Merges several adapters into one list, with each section preceded by a header row showing its
 * title. setSections flattens the sections into mList. In that list a Section object stands for a
 * header, a SectionItem stands for one row of a section's adapter, and each remembers its flat
 * position. The mapping methods translate between flat positions and (section, row) pairs, and
 * getView hands item rows back to the section's own adapter.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseAdapter {
    /**
     * position is the header's flat index and index is the section's place in mSections;
     * setSections sets both.
     */
    public class Section {
        int position;
        int index;
        String header;
        Adapter adapter;

        public Section(String header, Adapter adapter) {
            this.header = header;
            this.adapter = adapter;
        }

        public String getHeader() {
            return header;
        }

        public Adapter getAdapter() {
            return adapter;
        }
    }

    /**
     * sectionIdx is the section's index, and sectionLoc is the row within that section's adapter.
     */
    class SectionItem {
        int position;
        Section parent;
        int sectionIdx;
        int sectionLoc;

        public SectionItem(Section aparent, int asectionIdx, int asectionLoc) {
            parent = aparent;
            sectionIdx = asectionIdx;
            sectionLoc = asectionLoc;
        }
    }

    public static int TYPE_SECTION_HEADER = 0;

    /**
     * Flat list of Section and SectionItem objects, in display order.
     */
    List<Object> mList = new ArrayList();
    Section[] mSections = new Section[0];
    Context mContext;
    int mHeaderResId;
    int mTextResId;
    boolean mSimpleViewType;

    public Section createSection(String header, Adapter adapter) {
        return new Section(header, adapter);
    }

    public SectionListAdapter(Context context, int headerRes, int textRes) {
        mContext = context;
        mHeaderResId = headerRes;
        mTextResId = textRes;
    }

    public boolean isSimpleViewType() {
        return mSimpleViewType;
    }

    public void setSimpleViewType(boolean mSimpleViewType) {
        this.mSimpleViewType = mSimpleViewType;
    }

    public Section getSection(int idx) {
        return mSections[idx];
    }

    /**
     * Example: sections of 2 and 3 rows give mList = [S0, 0.0, 0.1, S1, 1.0, 1.1, 1.2], a count of
     * 7, with S1 at position 3. Row counts are read only here, so a change in a section adapter's
     * size shows only after setSections is called again.
     */
    public void setSections(Section[] sections) {
        mSections = sections;
        mList = new ArrayList();
        for (int i = 0;i < sections.length;++i) {
            Section sec = sections[i];
            sec.index = i;
            mList.add(sec);
            sec.position = mList.size()-1;
            for (int j = 0;j < sec.adapter.getCount();++j) {
                SectionItem item = new SectionItem(sec, i, j);
                mList.add(item);
                item.position = mList.size()-1;
            }
        }
    }

    public int getSectionCount() {
        return mSections.length;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Linear scan for the flat position of row secloc in section sec. In the example above, (1, 2)
     * gives 6, and a pair with no matching row gives -1.
     */
    public int getItemPosition(int sec, int secloc) {
        for (Object obj : mList) {
            if (!(obj instanceof SectionItem))
                continue;

            SectionItem si = (SectionItem)obj;
            if (si.sectionIdx == sec && si.sectionLoc == secloc)
                return si.position;
        }

        return -1;
    }

    /**
     * Headers and rows both map to their section index; positions outside the list give -1.
     */
    public int getItemSection(int loc) {
        if (loc < 0 || loc >= mList.size())
            return -1;

        Object obj = mList.get(loc);

        if (obj instanceof Section) {
            Section section = (Section)obj;
            return section.index;
        } else {
            SectionItem item = (SectionItem)obj;
            return item.parent.index;
        }
    }

    public int getItemSectionLoc(int loc) {
        if (loc < 0 || loc >= mList.size())
            return -1;

        Object obj = mList.get(loc);

        // A header has no row within its section, so it also gives -1.
        if (obj instanceof Section) 
            return -1;

        SectionItem item = (SectionItem)obj;
        return item.sectionLoc;
    }

    /**
     * Returns the section adapter's own item, whereas getItem returns the internal Section or
     * SectionItem entry.
     */
    public Object getItemObject(int loc) {
        Object obj = mList.get(loc);
        if (obj instanceof Section)
            return null;

        SectionItem item = (SectionItem)obj;
        return item.parent.adapter.getItem(item.sectionLoc);
    }

    @Override
    public Object getItem(int loc) {
        return mList.get(loc);
    }

    @Override
    public long getItemId(int loc) {
        return loc;
    }

    @Override
    public int getViewTypeCount() {
        // Headers take type 0. In simple mode all rows share type 1; otherwise the rows of section
        // i take type i+1, so views from different adapters are never mixed. ListView reads this
        // count when the adapter is attached, so the sections and the mode should be set before
        // that.
        return mSimpleViewType ? 2 : mSections.length+1;
    }

    @Override
    public int getItemViewType(int loc) {
        Object obj = mList.get(loc);

        if (obj instanceof Section) 
            return TYPE_SECTION_HEADER;

        if (mSimpleViewType) 
            return 1;

        SectionItem item = (SectionItem)obj;
        return item.sectionIdx+1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    private View getHeaderView(Section section, View convertView, Context ctx) {
        // A header view is inflated when none is given. If the layout has no view with mTextResId,
        // the method throws.
        if (convertView == null)
            convertView = LayoutInflater.from(ctx).inflate(mHeaderResId, null);

        TextView v = (TextView)convertView.findViewById(mTextResId);
        if (v == null)
            throw new RuntimeException("Unable to find textview mHeaderResId="+mHeaderResId+" mTextResId="+mTextResId);

        v.setText(section.header);
        return convertView;
    }

    @Override
    public View getView(int loc, View convertView, ViewGroup vg) {
        Object obj = mList.get(loc);

        if (obj instanceof Section) {
            // Outside simple mode no convertView is passed on, so headers are inflated afresh and
            // the section adapters always receive null.
            return getHeaderView((Section)obj, mSimpleViewType ? convertView : null, vg.getContext());
        } else {
            SectionItem item = (SectionItem)obj;
            return item.parent.adapter.getView(item.sectionLoc, mSimpleViewType ? convertView : null, vg);
        }
    }
}
