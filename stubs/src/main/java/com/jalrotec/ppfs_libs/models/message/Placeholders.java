// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.models.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values for {name} in a text; a list value turns the line that holds it into one line per element. */
public class Placeholders {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public Placeholders add(String name, String value) {
        return add(name, List.of(value));
    }

    public Placeholders add(String name, List<String> values) {
        this.values.put("{" + name + "}", values);
        return this;
    }

    public List<String> apply(String text) {
        List<String> lines = List.of(text);
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            List<String> next = new ArrayList<>();
            for (String line : lines) {
                if (!line.contains(entry.getKey())) next.add(line);
                else entry.getValue().forEach(value -> next.add(line.replace(entry.getKey(), value)));
            }
            lines = next;
        }
        return lines;
    }
}
