package org.evdevex.server.monitors;

import java.util.HashSet;
import java.util.Set;
import java.util.function.DoubleSupplier;

import org.braledex.i18n.slf4j.LocalizedLogger;
import org.braledex.monitoring.api.instrument.Gauge;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.Dn;
import org.evdevex.server.api.LocalBackend;
import org.evdevex.server.api.MeterRegistryHolder;
import org.evdevex.server.api.MonitorProvider;
import org.evdevex.server.config.ConfigConstants;
import org.evdevex.server.core.DirectoryServer;
import org.evdevex.server.core.ServerContext;

/**
 * This is a monitor provider for local backends. While monitoring attributes
 * are common for all backends (public status, writability mode etc),
 * each backend can add its own additional monitoring information
 * by extending this class.
 */
public class LocalBackendMonitor<B extends LocalBackend<?>> extends MonitorProvider {
    private static final LocalizedLogger logger = LocalizedLogger.getLoggerForThisClass();

    /**
     * Extended class for monitoring entry count in a baseDN.
     */
    private final class BaseDnEntryCountMonitor extends MonitorProvider {
        private final Dn baseDn;
        private final DoubleSupplier baseDnEntryCountSupplier;

        private BaseDnEntryCountMonitor(final Dn dn, final DoubleSupplier baseDnEntryCountSupplier) {
            this.baseDn = dn;
            this.baseDnEntryCountSupplier = baseDnEntryCountSupplier;
        }

        @Override
        protected Dn computeMonitorInstanceDn() {
            // The sub-monitor DN hangs below this backend's monitor DN. It therefore depends on
            // the backend ID as well as the base DN.
            return LocalBackendMonitor.this.computeMonitorInstanceDn().child("ds-mon-base-dn", baseDn);
        }

        @Override
        protected void addMonitorObjectClassNames(final Attribute ocAttr) {
            ocAttr.add("ds-monitor-base-dn");
        }

        @Override
        public void bindTo(final MeterRegistry parent) {
            // Reuses the backend's name prefix and "backend"/"type" tags, so per-base-DN metrics
            // group with their backend. It then adds a "base-dn" tag.
            registry = LocalBackendMonitor.this.newMetricRegistryHolder(parent)
                    .tag("base-dn", baseDn.toString());
            Gauge.doubleGauge("entry-count", baseDnEntryCountSupplier)
                 .hierarchicalName(baseDn + ".entry-count")
                 .tag(MeterRegistryHolder.TAG_ATTRIBUTE_NAME, "base-dn-entry-count")
                 .register(registry);
        }
    }

    private final B backend;
    /**
     * Sub monitors for each base DN in a backend.
     */
    private final Set<BaseDnEntryCountMonitor> baseMonitors = new HashSet<>();

    /**
     * Creates a new monitor for the given backend.
     *
     * @param backend the backend the monitor belongs to
     */
    public LocalBackendMonitor(final B backend) {
        this.backend = backend;
    }

    @Override
    protected final Dn computeMonitorInstanceDn() {
        return ConfigConstants.DN_MONITOR_ROOT.child("cn", "backends").child("ds-cfg-backend-id", backend.getBackendID());
    }

    @Override
    protected void addMonitorObjectClassNames(final Attribute ocAttr) {
        ocAttr.add("ds-monitor-backend");
    }

    @Override
    public final void bindTo(final MeterRegistry parent) {
        // This builds the base-DN sub-monitors without registering them. Registration happens only
        // through registerBaseDnMonitors.
        registry = newMetricRegistryHolder(parent);
        // The gauge reports the inverse of isPublicBackend.
        registry.booleanGauge("is-private", "backend-is-private", this::isPrivateBackend);
        registry.monitoringGauge("backend-entry-count", backend::getEntryCount);
        registry.monitoringGauge("backend-writability-mode", backend::getWritabilityMode);
        refreshBackendEntryCountMonitors();
        // Runs after the registry is assigned, so subclass metrics can attach to it. bindTo is
        // final, which leaves this as the only extension point.
        addAdditionalMetrics();
    }

    private MeterRegistryHolder newMetricRegistryHolder(final MeterRegistry parent) {
        final String backendId = backend.getBackendID();
        final String backendType = getBackendType();
        // A backend "userRoot" of type "local" gets the hierarchical prefix
        // "backend.local.userRoot".
        return new MeterRegistryHolder("backend", parent)
            .hierarchicalNamePrefix(String.join(".", "backend", backendType, backendId))
            .tag("backend", backendId)
            .tag("type", backendType);
    }

    private boolean isPrivateBackend() {
        return !backend.isPublicBackend();
    }

    private void refreshBackendEntryCountMonitors() {
        // The old instances are dropped here. They must be deregistered before this runs, or they
        // can no longer be reached for deregistration.
        baseMonitors.clear();
        final Set<Dn> baseDNs = backend.getBaseDNs();
        // With exactly one base DN, the backend-wide count stands in for it, which avoids a
        // per-base-DN count. With no base DNs, no sub-monitors are created.
        if (baseDNs.size() == 1) {
            // optimization for a single base DN, reuse overall entry count
            baseMonitors.add(new BaseDnEntryCountMonitor(baseDNs.iterator().next(), backend::getEntryCount));
        } else {
            for (final Dn dn : baseDNs) {
                baseMonitors.add(new BaseDnEntryCountMonitor(dn,
                                                             () -> getEntriesInBaseDn(dn)));
            }
        }
    }

    private long getEntriesInBaseDn(final Dn baseDn) {
        try {
            return backend.getNumberOfEntriesInBaseDN(baseDn);
        } catch (final Exception ex) {
            logger.traceException(ex);
            // A failed count is only traced and shows up as -1 in the gauge. The exception does
            // not propagate out of the metric read.
            return -1;
        }
    }

    /**
     * Gets the backend type.
     *
     * @return backend type as String.
     */
    protected String getBackendType() {
        return "local";
    }

    /**
     * Add additional monitoring information. Extended classes should
     * override this method to provide monitoring information specific
     * to the Local Backend being extended.
     */
    protected void addAdditionalMetrics() {
        // Override in subclasses to add e.g. cache statistics, I/O operations etc.
    }

    /**
     * Gets the Local Backend that is being monitored.
     *
     * @return the Local Backend.
     */
    protected final B getLocalBackend() {
        return backend;
    }

    /**
     * Register sub monitors for each baseDN.
     */
    public final void registerBaseDnMonitors() {
        final ServerContext serverContext = DirectoryServer.getInstance().getServerContext();
        baseMonitors.forEach(serverContext::registerMonitorProvider);
    }

    /** Deregister the sub monitors for each baseDN. */
    public final void deregisterBaseDnMonitors() {
        final ServerContext serverContext = DirectoryServer.getInstance().getServerContext();
        baseMonitors.forEach(serverContext::deregisterMonitorProvider);
    }

    /**
     * Recreate the sub monitors for each baseDN, deregistering the old ones and registering the new ones.
     * This should be done when a base DN is added or removed.
     */
    public final void updateBaseDnMonitors() {
        // Deregistering first uses the current set. Refreshing replaces the set, and registering
        // then publishes the new instances.
        deregisterBaseDnMonitors();
        refreshBackendEntryCountMonitors();
        registerBaseDnMonitors();
    }
}
