// Stand-in: a marker interface under its short name, with no members (no served package has it).
package androidx.versionedparcelable;

public interface d {
}
