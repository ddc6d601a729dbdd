package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Objects;

/**
 * A request to bind a service.
 */
public final class ConnectionRequest {

    /**
     * Which service to bind (an action in a package) and with which bind flags. Equal options
     * share one binding.
     */
    public static final class Options {
        public final String action;
        public final String packageName;
        public final int flags;

        public Options(String action, String packageName, int flags) {
            this.action = action;
            this.packageName = packageName;
            this.flags = flags;
        }

        /**
         * The intent for the service, pointed at the component that answers it in the context's
         * package manager when one does.
         */
        public Intent getResolveIn(Context context) {
            Intent intent = new Intent(action).setPackage(packageName);
            ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo != null) {
                intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
            return intent;
        }

        public int getFlags() {
            return flags;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Options)) {
                return false;
            }
            Options other = (Options) o;
            return Objects.equals(action, other.action) && Objects.equals(packageName, other.packageName)
                    && flags == other.flags;
        }

        @Override
        public int hashCode() {
            return Objects.hash(action, packageName, flags);
        }
    }
}
