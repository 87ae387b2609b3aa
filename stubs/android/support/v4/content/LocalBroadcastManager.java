/* Stand-in for the support library's LocalBroadcastManager: only the type, which this app names and never calls. */
package android.support.v4.content;

public class LocalBroadcastManager {
}
