/* Stand-in for the support library's ContextCompat under its shortened name; ContextCompat does the work. */
package android.support.v4.content;

public class c extends ContextCompat {
}
