// Stand-in for the commerce framework's customer, which cannot be had here.
package org.dalnovan.profile.core.domain;

public class Customer {

    protected final boolean loggedIn;
    protected final boolean registered;

    public Customer(boolean loggedIn, boolean registered) {
        this.loggedIn = loggedIn;
        this.registered = registered;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isRegistered() {
        return registered;
    }
}
