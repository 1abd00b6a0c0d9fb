// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A tree of YAML sections read by dotted paths such as "rewards.1"; keys match by their text. */
public class FileConfiguration {
    private final Object root;

    protected FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) return null;
            node = section.entrySet().stream()
                    .filter(entry -> String.valueOf(entry.getKey()).equals(part))
                    .map(Map.Entry::getValue)
                    .findFirst().orElse(null);
        }
        return node;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? null : String.valueOf(value);
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    /** An empty list when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element becomes text, maps and nulls too; Bukkit keeps only strings and primitive
        // wrappers.
        if (get(path) instanceof List<?> values) values.forEach(value -> list.add(String.valueOf(value)));
        return list;
    }
}
