/*
 * Before an entity is first persisted, fills each null IdGenerator field with the next id for that
 * generator name. The id is one more than the larger of two values: the column's current maximum
 * in the declaring class's table, and the last id handed out in this JVM under that generator.
 */
package io.lanrara.common.jpa.domain.annotation;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.PrePersist;
import javax.persistence.Table;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Default entity listener (META-INF/orm.xml) that gives new entities their IdGenerator ids.
 */
public class IdGeneratorListener {

    /**
     * Last id given for each generator name, shared by all listener instances in this JVM.
     */
    private static final Map<String, Long> LAST_IDS = new ConcurrentHashMap<>();

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @PrePersist
    public void generateId(Object entity) throws IllegalAccessException {
        for (Field field : FieldUtils.getFieldsListWithAnnotation(entity.getClass(), IdGenerator.class)) {
            // Fields that already hold a value keep it, and the declaring class must carry Table
            // so that its name can be read.
            if (FieldUtils.readField(field, entity, true) == null) {
                Table table = field.getDeclaringClass().getAnnotation(Table.class);
                FieldUtils.writeField(field, entity, nextId(field.getAnnotation(IdGenerator.class), table.name()), true);
            }
        }
    }

    protected synchronized Long nextId(IdGenerator generator, String tableName) {
        // runs on the saving transaction's connection, so rows it flushed count too
        Long maxInTable = jdbcTemplate.queryForObject(
                "select coalesce(max(" + generator.columnName() + "), 0) from " + tableName, Long.class);
        // For example, a table maximum of 40 with 42 last given gives 43, while a table maximum of
        // 50 gives 51.
        Long next = Math.max(maxInTable, LAST_IDS.getOrDefault(generator.value(), 0L)) + 1;
        LAST_IDS.put(generator.value(), next);
        return next;
    }
}
