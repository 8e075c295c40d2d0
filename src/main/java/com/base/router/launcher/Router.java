/*
 * Resolves path strings to screens or shared service objects, using generated route tables found
 * by class name. init loads the root tables into groups and the provider tables into providers. A
 * path's own entry reaches routes only when find first meets its group. navigation(Postcard)
 * starts an activity or returns a cached provider, and navigation(Class) finds a provider's path
 * by service name and then takes that same route. init must run first, because it supplies the
 * context and the tables.
 */
package com.base.router.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.annotation.model.RouteMeta;
import com.base.router.facade.Postcard;
import com.base.router.facade.template.IProvider;
import com.base.router.facade.template.IProviderGroup;
import com.base.router.facade.template.IRouteGroup;
import com.base.router.facade.template.IRouteRoot;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final String TAG = "Router";
    private static final String ROUTES = "com.base.router.routes.Router$$";
    /**
     * Generated table classes that init instantiates by reflection; any that cannot be loaded
     * makes init throw.
     */
    private static final String[] ROOTS = {ROUTES + "Root$$webPayLib", ROUTES + "Root$$announcement"};
    private static final String[] PROVIDERS = {ROUTES + "Providers$$webPayLib"};
    private static final Router instance = new Router();

    /**
     * Maps a group name to its group-table entry; the entry is removed once its table has been
     * loaded into routes.
     */
    private final Map<String, RouteMeta> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providers = new HashMap<>();
    /**
     * Holds one instance per provider class, created on the first navigation and reused
     * afterwards.
     */
    private final Map<Class<?>, Object> providerInstances = new HashMap<>();
    private Context context;

    public static Router getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        instance.context = context.getApplicationContext();
        // Clearing first makes a repeated init start from the tables alone and drops cached
        // providers.
        instance.groups.clear();
        instance.routes.clear();
        instance.providers.clear();
        instance.providerInstances.clear();
        try {
            for (String root : ROOTS) {
                ((IRouteRoot) Class.forName(root).newInstance()).loadInto(instance.groups);
            }
            for (String provider : PROVIDERS) {
                ((IProviderGroup) Class.forName(provider).newInstance()).loadInto(instance.providers);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("route tables missing", e);
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public <T> T navigation(Class<T> service) {
        RouteMeta meta = providers.get(service.getName());
        if (meta == null) {
            LogUtils.e(TAG, "no provider for " + service.getName());
            return null;
        }
        // Goes through the path route, so the provider is created or reused exactly as for a
        // Postcard. A null result casts to null, and an object of another type throws
        // ClassCastException.
        return service.cast(build(meta.getPath()).navigation());
    }

    public synchronized Object navigation(Postcard postcard) {
        try {
            RouteMeta meta = find(postcard.getPath());
            if (meta == null) {
                LogUtils.e(TAG, "lost route " + postcard.getPath());
                return null;
            }
            // Loading the class before the switch means a missing destination is caught below for
            // every route kind.
            Class<?> destination = meta.getDestination();
            switch (meta.getType()) {
                case ACTIVITY:
                    Intent intent = new Intent(context, destination).putExtras(postcard.getExtras());
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, and the stored context is the application context.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return null;
                case PROVIDER:
                    Object provider = providerInstances.get(destination);
                    if (provider == null) {
                        // Needs a public no-argument constructor and an IProvider implementation.
                        // init runs before caching, and the method is synchronized, so no caller
                        // gets an uninitialized instance.
                        provider = destination.newInstance();
                        ((IProvider) provider).init(context);
                        providerInstances.put(destination, provider);
                    }
                    return provider;
                default:
                    return null;
            }
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "cannot navigate to " + postcard.getPath() + ": " + e);
            return null;
        }
    }

    /**
     * A path's group is its first segment; the group's routes are loaded on first use.
     */
    private RouteMeta find(String path) throws ReflectiveOperationException {
        // For /webPay/webPayActivity the split gives an empty piece, webPay and webPayActivity, so
        // the group is webPay. A path such as /a splits into only two pieces and never loads a
        // group.
        RouteMeta meta = routes.get(path);
        String[] segments = path.split("/");
        if (meta == null && segments.length > 2) {
            // remove makes each group table load only once. If that table lacks the path, later
            // lookups in the group have nothing to load and return null.
            RouteMeta group = groups.remove(segments[1]);
            if (group != null) {
                ((IRouteGroup) group.getDestination().newInstance()).loadInto(routes);
                meta = routes.get(path);
            }
        }
        return meta;
    }
}
