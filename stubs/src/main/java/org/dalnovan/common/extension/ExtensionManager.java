// Stand-in for the commerce framework's extension manager, which cannot be had here.
package org.dalnovan.common.extension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls every enabled handler, lower priority first, through a proxy of the handler type.
 * HANDLED_STOP ends a round; HANDLED ends it unless continueOnHandled(); HANDLED_CONTINUE goes on.
 */
public class ExtensionManager<T extends ExtensionHandler> implements InvocationHandler {

    protected final List<RegisteredHandler<T>> handlers = new CopyOnWriteArrayList<>();

    protected final T proxy;

    @SuppressWarnings("unchecked")
    public ExtensionManager(Class<T> handlerType) {
        this.proxy = (T) Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] { handlerType }, this);
    }

    public T getProxy() {
        return proxy;
    }

    public boolean continueOnHandled() {
        return false;
    }

    public synchronized void registerHandler(T handler, int priority) {
        handlers.add(new RegisteredHandler<>(handler, priority));
        handlers.sort(Comparator.comparingInt(RegisteredHandler::getPriority));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        ExtensionResultStatusType status = ExtensionResultStatusType.NOT_HANDLED;
        for (RegisteredHandler<T> registered : handlers) {
            if (!registered.handler.isEnabled()) {
                continue;
            }
            Object result;
            try {
                result = method.invoke(registered.handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result == ExtensionResultStatusType.HANDLED_STOP) {
                return result;
            }
            if (result == ExtensionResultStatusType.HANDLED || result == ExtensionResultStatusType.HANDLED_CONTINUE) {
                status = (ExtensionResultStatusType) result;
                if (result == ExtensionResultStatusType.HANDLED && !continueOnHandled()) {
                    break;
                }
            }
        }
        return status;
    }

    protected static class RegisteredHandler<T> {
        protected final T handler;
        protected final int priority;

        protected RegisteredHandler(T handler, int priority) {
            this.handler = handler;
            this.priority = priority;
        }

        protected int getPriority() {
            return priority;
        }
    }
}
