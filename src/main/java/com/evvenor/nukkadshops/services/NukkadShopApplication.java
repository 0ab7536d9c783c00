/*
 * The app's Application: onCreate stores it in a static field and builds exactly one of each
 * service, with the application as their context. The getters hand out those same instances, and
 * the cart session comes from the cart service.
 */
package com.evvenor.nukkadshops.services;

import android.app.Application;

/**
 * The shop app's process: holds its services, each made once.
 */
public class NukkadShopApplication extends Application {
    private static NukkadShopApplication instance;
    private UserService userService;
    private SessionService sessionService;
    private ProductServices productServices;
    private AppData appData;
    private CartService cartService;

    public static NukkadShopApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate runs. BaseFragment.getApp reads it.
        instance = this;
        // Each service is built once here and never replaced.
        userService = new UserService(this);
        sessionService = new SessionService(this);
        productServices = new ProductServices(this);
        appData = new AppData(this);
        cartService = new CartService(this);
    }

    public UserService getUserService() {
        return userService;
    }

    public SessionService getSessionService() {
        return sessionService;
    }

    public ProductServices getProductServices() {
        return productServices;
    }

    public AppData getAppData() {
        return appData;
    }

    public CartService getCartServices() {
        return cartService;
    }

    /**
     * Hands back the cart service's own session object.
     */
    public com.evvenor.nukkadshops.services.model.CartSession getCartSession() {
        return cartService.getCartModel();
    }
}
