package io.lanrara.common.presentation.client;

/**
 * When the admin may change a field; nothing in this program reads it.
 */
public enum ModifiableType {
    ALL,
    /**
     * ADD_ONLY allows a value only while the entity is being added.
     */
    ADD_ONLY
}
