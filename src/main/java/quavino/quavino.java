/*
 * Empty class in the quavino package that declares no members.
 */
package quavino;

public class quavino {
}
