/*
 * After each bean is initialised, it scans the methods of the bean's class and superclasses for
 * MergeBean, calls each one on the bean and hands the result to merge. The first result for a name
 * becomes a singleton bean under that name. Later results are added into that bean, which must be
 * a collection or a map, so the order in which beans are created decides which result seeds the
 * target.
 */
package io.lanrara.common.extensibility.context.merge;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Calls the MergeBean methods of each bean once it is created and merges their results.
 */
@Component
public class MergeBeanProcessor implements BeanPostProcessor, BeanFactoryAware {

    private ConfigurableListableBeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = (ConfigurableListableBeanFactory) beanFactory;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        // getUserClass looks past a CGLIB proxy subclass, so the annotations on the real class's
        // methods are found.
        for (Method method : ReflectionUtils.getUniqueDeclaredMethods(ClassUtils.getUserClass(bean))) {
            MergeBean mergeBean = AnnotationUtils.findAnnotation(method, MergeBean.class);
            if (mergeBean != null) {
                ReflectionUtils.makeAccessible(method);
                merge(mergeBean.value(), ReflectionUtils.invokeMethod(method, bean));
            }
        }
        return bean;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void merge(String targetName, Object item) {
        if (!beanFactory.containsBean(targetName)) {
            // The item itself becomes the target, so later merges change this same object.
            beanFactory.registerSingleton(targetName, item);
            return;
        }
        Object target = beanFactory.getBean(targetName);
        if (target instanceof Collection) {
            ((Collection) target).addAll((Collection) item);
        } else if (target instanceof Map) {
            ((Map) target).putAll((Map) item);
        } else {
            // A target of any other type stops start-up with this error.
            throw new IllegalStateException("Bean " + targetName + " is neither a collection nor a map");
        }
    }
}
