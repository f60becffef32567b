/*
 * After each bean is initialised, it looks for RegisterExtensionHandler on the bean's class. If
 * the annotation is there, it fetches the ExtensionManager bean named in it and registers the bean
 * as a handler at the given priority.
 */
package io.lanrara.common.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

/**
 * Registers each bean carrying RegisterExtensionHandler with the manager it names.
 */
@Component
public class RegisterExtensionHandlerProcessor implements BeanPostProcessor, BeanFactoryAware {

    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        RegisterExtensionHandler registration = AnnotationUtils.findAnnotation(bean.getClass(), RegisterExtensionHandler.class);
        if (registration != null) {
            // getBean creates the manager singleton here if it does not exist yet, and the bean
            // must implement ExtensionHandler or the cast fails.
            beanFactory.getBean(registration.manager(), ExtensionManager.class)
                    .registerHandler((ExtensionHandler) bean, registration.priority());
        }
        return bean;
    }
}
