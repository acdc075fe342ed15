/*
 * Passes service bind and unbind callbacks to a ConnectionClient. Each callback logs the component
 * name and then posts a task to the client's handler. The connected task carries the received
 * binder, so the binder is handled on that handler's thread rather than inside the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ConnectionClient manager;

    public ServiceConnectionImpl(ConnectionClient manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        manager.logger.d("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // The binder is handed to ServiceBoundTask, which runs later on the client's handler.
        manager.getHandler().post(new ServiceBoundTask(this, service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        manager.logger.d("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        manager.getHandler().post(new ServiceDisconnectedTask(this));
    }
}
