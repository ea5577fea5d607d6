/*
 * Stand-in for the maker's monitoring library: a named meter and its identity.
 */
package org.braledex.monitoring.api.instrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A meter: an id and its current measurements. */
public interface Meter {
  /** Returns the meter's id. */
  Id getId();

  /** Returns the meter's current measurements. */
  Iterable<Measurement> measure();

  /** The kinds of meters. */
  enum Type {
    GAUGE, COUNTER, TIMER, DISTRIBUTION_SUMMARY
  }

  /** Names a meter: a dimensional name with tags, and a hierarchical name. Equality is on name and tags. */
  final class Id {
    private final String name;
    private final List<Tag> tags = new ArrayList<>();
    private final String baseUnit;
    private final String description;
    private final String hierarchicalName;
    private final Type type;

    /** Creates an id; a null hierarchical name means the name. */
    public Id(String name, Iterable<Tag> tags, String baseUnit, String description, String hierarchicalName,
        Type type) {
      this.name = name;
      tags.forEach(this.tags::add);
      this.baseUnit = baseUnit;
      this.description = description;
      this.hierarchicalName = hierarchicalName;
      this.type = type;
    }

    public String getName() {
      return name;
    }

    public Iterable<Tag> getTags() {
      return List.copyOf(tags);
    }

    /** Returns the value of the first tag with this key, or null. */
    public String getTag(String key) {
      for (Tag tag : tags) {
        if (tag.getKey().equals(key)) {
          return tag.getValue();
        }
      }
      return null;
    }

    public String getBaseUnit() {
      return baseUnit;
    }

    public String getDescription() {
      return description;
    }

    /** Returns the hierarchical name, or the name when none was given. */
    public String getHierarchicalName() {
      return hierarchicalName != null ? hierarchicalName : name;
    }

    public Type getType() {
      return type;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Id && ((Id) o).name.equals(name) && ((Id) o).tags.equals(tags);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, tags);
    }

    @Override
    public String toString() {
      return name + tags;
    }
  }
}
