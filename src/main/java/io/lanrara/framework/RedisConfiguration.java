/*
 * Declares an empty class in this package with no members or annotations.
 */
package io.lanrara.framework;

public class RedisConfiguration {
}
