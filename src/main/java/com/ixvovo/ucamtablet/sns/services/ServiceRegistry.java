/*
 * A lazily built singleton map from service key to SnsService, filled once with a
 * LocalShareService for every ShareItem.
 */
package com.ixvovo.ucamtablet.sns.services;

import com.ixvovo.ucamtablet.sns.ShareItem;

import java.util.HashMap;

/**
 * One service per share target, by service key.
 */
public class ServiceRegistry {
    private static ServiceRegistry instance;
    private final HashMap services = new HashMap();

    private ServiceRegistry() {
        for (ShareItem item : ShareItem.getAll()) {
            services.put(item.getServiceKey(), new LocalShareService(item.getServiceKey()));
        }
    }

    /**
     * The method is synchronized so that two threads cannot build two registries.
     */
    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public SnsService getService(String key) {
        SnsService service = (SnsService) services.get(key);
        if (service == null) {
            // An unknown key throws instead of returning null.
            throw new ServiceNotFoundException("No service for " + key);
        }
        return service;
    }
}
