package org.evdevex.server.api;

import static com.codahale.metrics.MetricRegistry.name;
import static java.lang.Character.isDigit;
import static java.lang.Character.isLetter;
import static java.lang.Character.isUpperCase;
import static java.lang.Character.toLowerCase;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static java.util.Collections.unmodifiableList;
import static java.util.Collections.unmodifiableMap;
import static java.util.Locale.ROOT;
import static java.util.stream.Collectors.toSet;
import static org.braledex.opendj.ldap.schema.CoreSchema.getGeneralizedTimeSyntax;
import static org.braledex.opendj.ldap.schema.Schema.getDefaultSchema;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.stream.Stream;

import org.braledex.monitoring.api.instrument.Counter;
import org.braledex.monitoring.api.instrument.DistributionSummary;
import org.braledex.monitoring.api.instrument.Gauge;
import org.braledex.monitoring.api.instrument.Measurement;
import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.Meter.Id;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.monitoring.api.instrument.Tag;
import org.braledex.monitoring.api.instrument.Timer;
import org.braledex.monitoring.api.instrument.config.MeterFilter;
import org.braledex.monitoring.api.instrument.histogram.HistogramConfig;
import org.braledex.monitoring.api.instrument.histogram.pause.PauseDetector;
import org.braledex.opendj.ldap.GeneralizedTime;
import org.braledex.opendj.ldap.schema.AttributeType;

/** A wrapper around {@link MeterRegistry} meters registry enhancing performance monitoring. */
public final class MeterRegistryHolder implements MeterRegistry {

    /**
     * A double, so the division in durationGauge keeps fractions of a second.
     */
    private static final double NS_IN_ONE_SECOND = TimeUnit.SECONDS.toNanos(1);
    private static final String DURATION_SYNTAX_OID = "1.3.6.1.4.1.36733.2.1.3.4";
    private static final String BYTES_SYNTAX_OID = "1.3.6.1.4.1.36733.2.1.3.5";

    /** The tag {@value} records the LDAP attribute name that will be used to store the metric. */
    public static final String TAG_ATTRIBUTE_NAME = "ldap-attribute-name";
    private static final String PREFIX_ATTRIBUTE_NAME = "ds-mon-";

    private final MeterRegistry registry;
    private final String dimensionalNamePrefix;
    private String hierarchicalNamePrefix;

    /** A Meter containing a definition of an object value. */
    private static final class DescribableObjectGauge<V> implements com.codahale.metrics.Gauge<V>, Meter {

        /**
         * Every instance shares this id. These gauges are only stored in ldapMeters and are never
         * handed to the delegate registry, so they have no id of their own there.
         */
        private static final Id FAKE_ID = new Id("fake", emptyList(), null, null, null, null);

        private final Supplier<V> valueSupplier;

        private DescribableObjectGauge(final Supplier<V> valueSupplier) {
            this.valueSupplier = valueSupplier;
        }

        @Override
        public V getValue() {
            return valueSupplier.get();
        }

        @Override
        public Id getId() {
            return FAKE_ID;
        }

        public Iterable<Measurement> measure() {
            // The value is already accessible, not necessary to return it here
            throw new UnsupportedOperationException();
        }
    }

    private final List<Tag> additionalTags = new ArrayList<>();
    /**
     * Insertion order is kept, so getLdapMeters lists meters in registration order.
     */
    private final Map<String, Meter> ldapMeters = new LinkedHashMap<>();
    private final List<Meter> nonLdapGauges = new ArrayList<>();
    /**
     * Mutations take the exclusive lock, and reads copy under the shared lock.
     */
    private final Lock metersSharedLock;
    private final Lock metersExclusiveLock;

    /**
     * Creates a metrics registry holder.
     *
     * @param dimensionalNamePrefix
     *            a valid object class name which will be used as a prefix in the dimensional metrics name
     * @param registry
     *            the registry to decorate
     */
    public MeterRegistryHolder(final String dimensionalNamePrefix, final MeterRegistry registry) {
        this.registry = registry;
        // The dimensional prefix is sanitised, while the hierarchical prefix keeps its characters
        // apart from case.
        final String lowerCaseName = dimensionalNamePrefix.toLowerCase(ROOT);
        this.dimensionalNamePrefix = toDimensionalName(lowerCaseName);
        this.hierarchicalNamePrefix = lowerCaseName;

        final ReadWriteLock metersLock = new ReentrantReadWriteLock();
        metersSharedLock = metersLock.readLock();
        metersExclusiveLock = metersLock.writeLock();
    }

    /**
     * Callers pass lowercased text. Letters, '_' and ':' are kept. Digits are kept except in first
     * position, and every other character becomes '_'. For example, "1disk-io" becomes "_disk_io".
     */
    private String toDimensionalName(final String lowerCaseName) {
        if (lowerCaseName.isEmpty()) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        boolean firstChar = true;
        for (int i = 0; i < lowerCaseName.length(); i++) {
            final char c = lowerCaseName.charAt(i);
            if ('a' <= c && c <= 'z' || 'A' <= c && c <= 'Z' || c == '_' || c == ':') {
                sb.append(c);
            } else if (firstChar || !('0' <= c && c <= '9')) {
                sb.append('_');
            } else {
                sb.append(c);
            }
            firstChar = false;
        }
        return sb.toString();
    }

    /**
     * Sets the hierarchical name prefix to use.
     *
     * @param hierarchicalNamePrefix the new name to use as prefix
     * @return the current instance
     */
    public MeterRegistryHolder hierarchicalNamePrefix(final String hierarchicalNamePrefix) {
        // Only ids enriched after this call use the new prefix. Existing meters keep their names.
        this.hierarchicalNamePrefix = hierarchicalNamePrefix.toLowerCase(ROOT);
        return this;
    }

    /**
     * Adds a constant tag.
     *
     * @param key the tag key
     * @param value the tag value
     * @return the current instance
     */
    public MeterRegistryHolder tag(final String key, final String value) {
        // Applies only to meters created after this call.
        additionalTags.add(Tag.of(key, value));
        return this;
    }

    @Override
    public Counter counter(final Id id) {
        return addToLdapMeters(id, registry.counter(enrich(id)));
    }

    /**
     * The attribute type is looked up as "ds-mon-" plus the attribute-name tag, or the meter name
     * when there is no tag. An unknown name yields a placeholder type, which is rejected unless it
     * is a garbage collector or memory pool name. The description must come from the schema, so
     * the incoming id must carry none.
     */
    private Id enrich(final Id id) {
        final AttributeType attrType = getDefaultSchema().getAttributeType(getAttributeName(id));
        if (attrType.isPlaceHolder() && !attributeTypesToDocument(attrType)) {
            throw noPlaceHolderAllowed(attrType);
        }
        if (id.getDescription() != null) {
            throw shouldNotHaveDescription(attrType);
        }
        // Dimensional name example: prefix "cn" and name "Requests.Count" join to
        // "cn.requests.count", which becomes "cn_requests_count". In the hierarchical name, spaces
        // become dashes.
        return new Id(
            toDimensionalName(name(dimensionalNamePrefix, id.getName().toLowerCase(ROOT))),
            enrichAndFilterTags(id),
            getBaseUnit(attrType, id.getBaseUnit()),
            attrType.getDescription(),
            name(hierarchicalNamePrefix, id.getHierarchicalName().toLowerCase(ROOT)).replaceAll(" ", "-"),
            id.getType());
    }

    private IllegalArgumentException noPlaceHolderAllowed(final AttributeType attrType) {
        return new IllegalArgumentException("For attribute type '" + attrType.getNameOrOid()
            + "': An attribute type should be defined in the schema");
    }

    private IllegalArgumentException shouldNotHaveDescription(final AttributeType attrType) {
        return new IllegalArgumentException("For attribute type '" + attrType.getNameOrOid()
            + "': The description should not be directly set by a developer. "
            + "It must be added to the attribute type's description and it will be automatically used here");
    }

    private boolean attributeTypesToDocument(final AttributeType attrType) {
        final String attrName = attrType.getNameOrOid();
        return attrName.startsWith("ds-mon-jvm-garbage-collector-")
            || attrName.startsWith("ds-mon-jvm-memory-pools-");
    }

    private static String getAttributeName(final Id id) {
        final String attrName = id.getTag(TAG_ATTRIBUTE_NAME);
        return getAttributeName(attrName != null ? attrName : id.getName());
    }

    /**
     * Returns the monitoring attribute name based on the passed meter name.
     * @param meterName the name of the meter
     * @return the corresponding monitoring attribute name
     */
    public static String getAttributeName(final String meterName) {
        return PREFIX_ATTRIBUTE_NAME + meterName;
    }

    /**
     * The holder's constant tags come first. The attribute-name tag is only used for the schema
     * lookup and the ldapMeters key.
     */
    private Iterable<Tag> enrichAndFilterTags(final Id id) {
        final List<Tag> results = new ArrayList<>(additionalTags);
        for (final Tag tag : id.getTags()) {
            switch (tag.getKey()) {
            case TAG_ATTRIBUTE_NAME:
                // No need to keep this tag, the attribute name will be used.
                break;
            default:
                results.add(tag);
                break;
            }
        }
        return results;
    }

    /**
     * Bytes syntax and memory pool names imply "bytes". Duration syntax, generalized time syntax
     * and garbage collector "-time" names imply "seconds". In those cases the caller must leave
     * the base unit null. All other syntaxes keep the caller's unit.
     */
    private String getBaseUnit(final AttributeType attrType, final String baseUnit) {
        final String syntaxOid = attrType.getSyntax().getOid();
        if (syntaxOid.equals(BYTES_SYNTAX_OID) || isSizeUsedByMemoryPools(attrType.getNameOrOid())) {
            return throwIfBaseUnitSet(baseUnit, "bytes", attrType);
        } else if (syntaxOid.equals(DURATION_SYNTAX_OID)
                || syntaxOid.equals(getGeneralizedTimeSyntax().getOid())
                || isTimeSpentInGarbageCollector(attrType.getNameOrOid())) {
            return throwIfBaseUnitSet(baseUnit, "seconds", attrType);
        } else {
            return baseUnit;
        }
    }

    private boolean isSizeUsedByMemoryPools(final String attrName) {
        return attrName.startsWith("ds-mon-jvm-memory-pools-");
    }

    private boolean isTimeSpentInGarbageCollector(final String attrName) {
        return attrName.startsWith("ds-mon-jvm-garbage-collector-") && attrName.endsWith("-time");
    }

    private String throwIfBaseUnitSet(
            final String baseUnitSetOnId, final String inferredBaseUnit, final AttributeType attrType) {
        if (baseUnitSetOnId != null) {
            throw new IllegalArgumentException("For attribute type '" + attrType.getNameOrOid()
                + "': No need to set the base unit '" + baseUnitSetOnId
                + "' since it is inferred to be '" + inferredBaseUnit
                + "' because it is using syntax " + attrType.getSyntax().getOid());
        }
        return inferredBaseUnit;
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a boolean value.
     *
     * @param name
     *          The name of the gauge.
     * @param valueFunction
     *          Function that should provide the value of the gauge.
     */
    public void booleanGauge(final String name, final Supplier<Boolean> valueFunction) {
        // True is reported as 1 and false as 0.
        objectGauge(name, valueFunction, b -> b ? 1D : 0D);
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a boolean value.
     *
     * @param name
     *          The name of the gauge.
     * @param ldapAttributeName
     *          The name of the LDAP attribute.
     * @param valueFunction
     *          Function that should provide the value of the gauge.
     */
    public void booleanGauge(final String name, final String ldapAttributeName, final Supplier<Boolean> valueFunction) {
        objectGauge(name, ldapAttributeName, valueFunction, b -> b ? 1D : 0D);
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a generalized time value.
     *
     * @param name
     *          The name of the gauge.
     * @param valueFunction
     *          Function that should provide the value of the gauge.
     */
    public void dateTimeGauge(final String name, final Supplier<GeneralizedTime> valueFunction) {
        // Converts to epoch seconds to match the "seconds" unit inferred for generalized time,
        // e.g. 1500 ms gives 1.5.
        objectGauge(name, valueFunction, (final GeneralizedTime time) -> time.getTimeInMillis() / 1000D);
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a generalized time value.
     *
     * @param name
     *          The name of the gauge.
     * @param ldapAttributeName
     *          The name of the LDAP attribute.
     * @param valueFunction
     *          Function that should provide the value of the gauge.
     */
    public void dateTimeGauge(
            final String name, final String ldapAttributeName, final Supplier<GeneralizedTime> valueFunction) {
        objectGauge(name, ldapAttributeName, valueFunction, (final GeneralizedTime time) -> time.getTimeInMillis() / 1000D);
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a duration value.
     *
     * @param name
     *          The name of the gauge.
     * @param valueFunction
     *          Function that should provide the value of the gauge.
     */
    public void durationGauge(final String name, final Supplier<Duration> valueFunction) {
        // For example, 1500 ms is 1.5e9 ns, and dividing by 1e9 gives 1.5 seconds. toNanos throws
        // ArithmeticException for durations of about 292 years or more.
        objectGauge(name, valueFunction, (final Duration duration) -> duration.toNanos() / NS_IN_ONE_SECOND);
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a double value.
     *
     * @param name
     *          The name of the gauge
     * @param valueFunction
     *          Function that should provide the value of the gauge
     */
    public void doubleGauge(final String name, final DoubleSupplier valueFunction) {
        Gauge.doubleGauge(name, valueFunction).register(this);
    }

    /**
     * Builds and keep track of a {@link Gauge} backed by a number value.
     *
     * @param <V>
     *          The functional type of the value returned by the supplier which can be any number
     * @param name
     *          The name of the gauge
     * @param valueFunction
     *          Function that should provide the value of the gauge
     */
    public <V extends Number> void numberGauge(final String name, final Supplier<V> valueFunction) {
        objectGauge(name, valueFunction, Number::doubleValue);
    }

    private <V> void objectGauge(
            final String name, final Supplier<V> valueFunction, final ToDoubleFunction<V> toDoubleFunction) {
        objectGauge(name, name, valueFunction, toDoubleFunction);
    }

    /**
     * Each call produces two meters. One is a numeric gauge in the delegate registry, tracked in
     * nonLdapGauges so deregisterAll can remove it. The other holds the raw value in ldapMeters
     * under ldapName.
     */
    private <V> void objectGauge(final String name, final String ldapName,
            final Supplier<V> valueFunction, final ToDoubleFunction<V> toDoubleFunction) {
        // The tag is added only when the names differ. The schema lookup in enrich then uses
        // ldapName, and the tag is stripped from the resulting id.
        final List<Tag> tags = ldapName.equals(name)
            ? emptyList()
            : singletonList(Tag.of(TAG_ATTRIBUTE_NAME, ldapName));
        // Schema validation happens before anything is registered, so a rejected name leaves no
        // meter behind.
        final Id id = enrich(new Id(name, tags, null, null, null, Meter.Type.GAUGE));
        // The state object is null. The value comes from the supplier on every read, converted to
        // a double.
        final Gauge gauge = registry.gauge(id, null, (Object __) -> toDoubleFunction.applyAsDouble(valueFunction.get()));
        metersExclusiveLock.lock();
        try {
            nonLdapGauges.add(gauge);
        } finally {
            metersExclusiveLock.unlock();
        }
        monitoringGauge(ldapName, valueFunction);
    }

    /**
     * Builds and keep track of a monitoring {@link Gauge} backed by any object value.
     *
     * @param <V>
     *          The functional type of the value returned by the supplier
     * @param name
     *          The name of the gauge
     * @param valueFunction
     *          Function that should provide the value of the gauge
     */
    public <V> void monitoringGauge(final String name, final Supplier<V> valueFunction) {
        // Only tracked for LDAP. It gets no schema check and is not registered with the delegate.
        addToLdapMeters0(name, new DescribableObjectGauge<>(valueFunction));
    }

    @Override
    public <T> Gauge gauge(final Id id, final T obj, final ToDoubleFunction<T> valueFunction) {
        return addToLdapMeters(id, registry.gauge(enrich(id), obj, valueFunction));
    }

    public <T extends Number> Gauge gauge(final String name, final T number) {
        // Registering through this holder applies schema enrichment and LDAP tracking.
        return Gauge.builder(name, number, Number::doubleValue).register(this);
    }

    public Counter counter(final String name) {
        return Counter.builder(name).register(this);
    }

    public Timer timer(final String name) {
        return Timer.builder(name).register(this);
    }

    @Override
    public Timer timer(final Id id, final HistogramConfig histogramConfig, final PauseDetector pauseDetectorOverride) {
        return addToLdapMeters(id, registry.timer(enrich(id), histogramConfig, pauseDetectorOverride));
    }

    public DistributionSummary summary(final String name) {
        return DistributionSummary.builder(name).register(this);
    }

    @Override
    public DistributionSummary summary(final Id id, final HistogramConfig histogramConfig) {
        return addToLdapMeters(id, registry.summary(enrich(id), histogramConfig));
    }

    public Meter register(final Id id, final Meter.Type type, final Iterable<Measurement> measurements) {
        // This should not be used
        throw new UnsupportedOperationException();
    }

    @Override
    public void deregisterMatching(final MeterFilter filter) {
        // This should not be used
        throw new UnsupportedOperationException();
    }

    @Override
    public Config config() {
        return registry.config();
    }

    public More more() {
        // This should not be used
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Meter> getMeters() {
        // Returns a snapshot, so later registrations are not reflected.
        metersSharedLock.lock();
        try {
            return unmodifiableList(new ArrayList<>(ldapMeters.values()));
        } finally {
            metersSharedLock.unlock();
        }
    }

    /**
     * An empty attribute-name tag counts as absent.
     */
    private <M extends Meter> M addToLdapMeters(final Id id, final M meter) {
        String name = id.getTag(TAG_ATTRIBUTE_NAME);
        if (name == null || name.isEmpty()) {
            name = id.getName();
        }
        return addToLdapMeters0(name, meter);
    }

    /**
     * Callers pass bare names, and the prefix is added here. A second meter with the same safe
     * name replaces the first one but keeps its original position in the map.
     */
    private <M extends Meter> M addToLdapMeters0(String name, final M meter) {
        if (name.startsWith(PREFIX_ATTRIBUTE_NAME)) {
            throw new IllegalArgumentException("The metric '" + name
                + "' should not start with '" + PREFIX_ATTRIBUTE_NAME
                + "'. please rename it to '" + name.substring(PREFIX_ATTRIBUTE_NAME.length()) + "'");
        }
        name = getAttributeName(generateSafeName(name));
        metersExclusiveLock.lock();
        try {
            ldapMeters.put(name, meter);
        } finally {
            metersExclusiveLock.unlock();
        }
        return meter;
    }

    /**
     * Turns a meter name into the dash-separated lowercase form used after "ds-mon-". A
     * lowercase-to-uppercase step inserts a dash, e.g. "requestCount" becomes "request-count".
     * Uppercase runs get no inner dashes, so "JVMMemory" becomes "jvmmemory". Each run of ' ',
     * '_', '-' or '.' collapses to one dash, so "cpu_usage.max" becomes "cpu-usage-max". Any other
     * character is dropped.
     */
    private static String generateSafeName(final String name) {
        final StringBuilder builder = new StringBuilder(name.length());
        boolean lastWasUppercase = false;
        boolean lastWasDash = false;
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (isLetter(c) && isUpperCase(c)) {
                final char lowerCaseCharacter = toLowerCase(c);
                if (builder.length() > 0 && !lastWasUppercase && !lastWasDash) {
                    builder.append('-');
                }
                builder.append(lowerCaseCharacter);
                lastWasUppercase = true;
                lastWasDash = false;
            } else if (isLetter(c) || isDigit(c)) {
                builder.append(c);
                lastWasUppercase = false;
                lastWasDash = false;
            } else if (c == ' ' || c == '_' || c == '-' || c == '.') {
                // A leading separator still yields a leading dash, e.g. "_x" becomes "-x".
                if (!lastWasDash) {
                    builder.append('-');
                }
                lastWasUppercase = false;
                lastWasDash = true;
            }
        }
        return builder.toString();
    }

    /** Returns the meters by monitoring attribute names. */
    public Map<String, Meter> getLdapMeters() {
        // Returns a snapshot copy, keyed by the full "ds-mon-" attribute name.
        metersSharedLock.lock();
        try {
            return unmodifiableMap(new LinkedHashMap<>(ldapMeters));
        } finally {
            metersSharedLock.unlock();
        }
    }

    /** Deregister all this holder's meters from the delegate registry. */
    public void deregisterAll() {
        // The exclusive lock stops meters from being added between collecting the ids and clearing
        // the collections.
        metersExclusiveLock.lock();
        try {
            final Set<Id> ids = Stream.concat(ldapMeters.values().stream(), nonLdapGauges.stream())
                .map(Meter::getId)
                .collect(toSet());
            // When nothing is tracked, the delegate is not called.
            if (!ids.isEmpty()) {
                registry.deregisterMatching(MeterFilter.deny(ids::contains));
            }
            ldapMeters.clear();
            nonLdapGauges.clear();
        } finally {
            metersExclusiveLock.unlock();
        }
    }
}
