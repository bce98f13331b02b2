// Shared part of the VPN engine stand-ins (WGClient, IKEV2Client, OPClient): the real engines are
// native tunnel code that needs a device. Reports connecting at once, then, from a worker thread,
// connected when the node's host resolves, its port is a valid port and the engine's credential
// from the settings is usable, else fail; connected starts the engine's traffic manager and shows
// the VPN notification (its buttons send the broadcasts DisconnectRecevier handles).
package standin;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvania.base.LinkDriveClient;
import com.alvania.base.StateListener;
import com.alvania.base.model.DrivevpnCountryNodeModel;

import java.net.InetAddress;

public abstract class TunnelClient implements LinkDriveClient {
    private static final String CHANNEL = "vpn_state";
    private final Handler main = new Handler(Looper.getMainLooper());
    private StateListener listener;
    private int attempt;

    /** Why the engine's credential is unusable, or null when it is usable. */
    protected abstract String credentialProblem();

    protected abstract void startTraffic();

    protected abstract void stopTraffic();

    protected abstract int notificationId();

    @Override
    public void setStateListener(StateListener stateListener) {
        listener = stateListener;
    }

    @Override
    public synchronized void connect(DrivevpnCountryNodeModel node) {
        int current = ++attempt;
        if (listener != null) listener.onConnecting();
        new Thread(() -> {
            String problem = nodeProblem(node);
            if (problem == null) problem = credentialProblem();
            String failure = problem;
            main.post(() -> finish(current, node, failure));
        }, getClass().getSimpleName() + "-connect").start();
    }

    private static String nodeProblem(DrivevpnCountryNodeModel node) {
        if (node.getHost() == null || node.getHost().trim().isEmpty()) return "no host";
        try {
            InetAddress.getByName(node.getHost().trim());
            int port = Integer.parseInt(node.getPort() == null ? "" : node.getPort().trim());
            return port > 0 && port < 65536 ? null : "port out of range: " + port;
        } catch (NumberFormatException e) {
            return "bad port: " + node.getPort();
        } catch (Exception e) {
            return "host does not resolve: " + node.getHost();
        }
    }

    private synchronized void finish(int current, DrivevpnCountryNodeModel node, String problem) {
        if (current != attempt) return;
        Log.d(getClass().getSimpleName(), "connect " + node.getHost() + ":" + node.getPort() + " -> " + (problem == null ? "connected" : problem));
        if (problem != null) {
            if (listener != null) listener.onFail();
            return;
        }
        startTraffic();
        showNotification(node);
        if (listener != null) listener.onConnected();
    }

    @Override
    public synchronized void disconnect() {
        attempt++;
        stopTraffic();
        stopForeground();
        if (listener != null) listener.onDisconnected();
    }

    @Override
    public void stopForeground() {
        notificationManager().cancel(notificationId());
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) ActivityThread.currentApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void showNotification(DrivevpnCountryNodeModel node) {
        Context context = ActivityThread.currentApplication();
        NotificationManager manager = notificationManager();
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "VPN", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(node.getTitle())
                .setContentText(node.getHost() + ":" + node.getPort())
                .setContentIntent(broadcast(context, "notification_click"))
                .addAction(new Notification.Action.Builder(null, "Disconnect", broadcast(context, "notification_button1_click")).build())
                .addAction(new Notification.Action.Builder(null, "Close", broadcast(context, "notification_button2_click")).build())
                .setOngoing(true)
                .build();
        manager.notify(notificationId(), notification);
    }

    private PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, notificationId() * 10 + action.length(), intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
