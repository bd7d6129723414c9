// Stand-in: the permission request's callback under its short name (no served package has it).
package android.arch.lifecycle;

public interface c {
    void onResult(boolean result);
}
