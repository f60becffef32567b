package io.lanrara.common.enumeration;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of extensible enumerations: each constant is kept by its class and type, so it can be
 * found again from a stored type name.
 */
public abstract class EnumType<T extends EnumType<T>> implements Serializable {

    /**
     * Per class, each type name maps to the first constant made with it; shared by all subclasses
     * and never cleared.
     */
    private static final Map<Class<?>, Map<String, EnumType<?>>> TYPES = new ConcurrentHashMap<>();

    protected int order;
    protected String type;
    protected String friendlyType;
    protected String description;
    protected String messageKey;

    protected EnumType(int order, String type, String friendlyType, String description, String messageKey) {
        this.order = order;
        this.type = type;
        this.friendlyType = friendlyType;
        this.description = description;
        this.messageKey = messageKey;
        // putIfAbsent: a later constant reusing a type name is not registered, so lookups keep
        // finding the first.
        TYPES.computeIfAbsent(getClass(), key -> new ConcurrentHashMap<>()).putIfAbsent(type, this);
    }

    /**
     * Gives the constant of that class with that type, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends EnumType<T>> T getInstance(Class<T> enumClass, String type) {
        try {
            // the constants register themselves when their class is initialised
            Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        Map<String, EnumType<?>> types = TYPES.get(enumClass);
        // A class with no constants, or a null type, gives null.
        return types == null || type == null ? null : (T) types.get(type);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    @Override
    public String toString() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        // Only runtime class and type count; order, texts and messageKey are ignored.
        return other != null && other.getClass() == getClass() && Objects.equals(type, ((EnumType<?>) other).type);
    }

    @Override
    public int hashCode() {
        // Uses the same two parts as equals, so equal constants hash alike.
        return Objects.hash(getClass(), type);
    }
}
