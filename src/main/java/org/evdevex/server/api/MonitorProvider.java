package org.evdevex.server.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.braledex.monitoring.api.instrument.Measurement;
import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedAttribute;
import org.braledex.opendj.ldap.LinkedHashMapEntry;

/**
 * Publishes metrics below {@code cn=monitor}. The host binds the provider to its registry, then builds the
 * monitor entry with {@link #toEntry()} whenever it is read, and calls {@link #unbind()} on deregistration.
 */
public abstract class MonitorProvider {
  /** The meters of this provider, set by {@link #bindTo(MeterRegistry)}. */
  protected MeterRegistryHolder registry;

  /**
   * Registers this provider's meters.
   *
   * @param parent the registry receiving the meters
   */
  public abstract void bindTo(MeterRegistry parent);

  /**
   * Returns the DN of the monitor entry.
   *
   * @return the DN of the monitor entry
   */
  protected abstract Dn computeMonitorInstanceDn();

  /**
   * Adds the object classes of the monitor entry beyond {@code top} and {@code ds-monitor}.
   *
   * @param objectClassAttribute the objectClass attribute of the monitor entry
   */
  protected abstract void addMonitorObjectClassNames(Attribute objectClassAttribute);

  /**
   * Returns the monitor entry: its DN, its object classes and one {@code ds-mon-*} attribute per meter holding
   * the current value. Booleans are written {@code TRUE}/{@code FALSE}, collections and arrays give one value
   * per element, whole numbers are written without a fraction, and null or empty values give no attribute.
   *
   * @return the monitor entry
   */
  public Entry toEntry() {
    final Entry entry = new LinkedHashMapEntry(computeMonitorInstanceDn());
    final Attribute objectClass = new LinkedAttribute("objectClass", "top", "ds-monitor");
    addMonitorObjectClassNames(objectClass);
    entry.addAttribute(objectClass);
    if (registry != null) {
      for (final Map.Entry<String, Meter> meter : registry.getLdapMeters().entrySet()) {
        final List<Object> values = valuesOf(meter.getValue());
        if (!values.isEmpty()) {
          entry.addAttribute(meter.getKey(), values.toArray());
        }
      }
    }
    return entry;
  }

  /** Removes this provider's meters from the registry it was bound to. */
  public void unbind() {
    if (registry != null) {
      registry.deregisterAll();
    }
  }

  private static List<Object> valuesOf(final Meter meter) {
    final List<Object> values = new ArrayList<>();
    if (meter instanceof com.codahale.metrics.Gauge) {
      final Object value = ((com.codahale.metrics.Gauge<?>) meter).getValue();
      if (value instanceof Collection) {
        values.addAll((Collection<?>) value);
      } else if (value instanceof Object[]) {
        values.addAll(Arrays.asList((Object[]) value));
      } else if (value instanceof Boolean) {
        values.add((Boolean) value ? "TRUE" : "FALSE");
      } else if (value != null) {
        values.add(value);
      }
    } else {
      for (final Measurement measurement : meter.measure()) {
        final double value = measurement.getValue();
        values.add(value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value)
            : Double.toString(value));
      }
    }
    return values;
  }
}
