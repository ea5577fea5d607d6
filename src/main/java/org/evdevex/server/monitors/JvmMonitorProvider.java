/*
 * Publishes live facts about the running JVM as gauges under a monitor entry named cn=jvm below
 * the monitor root. bindTo replaces the inherited registry with a new holder on the parent
 * registry. It then registers string gauges for system properties, architecture, arguments and TLS
 * support, and hands that holder to static helpers for class-loading, garbage-collector, memory
 * and thread gauges. Each gauge wraps a supplier that is read when the gauge is sampled, so the
 * values stay current. Collector and pool names become metric name segments through the shared
 * ILLEGAL_CHARS and CAMEL_CASE patterns.
 */
package org.evdevex.server.monitors;

import com.codahale.metrics.jvm.ThreadDeadlockDetector;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.opendj.ldap.Attribute;
import org.braledex.opendj.ldap.Dn;
import org.braledex.opendj.ldap.schema.CoreSchema;
import org.braledex.opendj.security.SslOptions;
import org.evdevex.server.api.MeterRegistryHolder;
import org.evdevex.server.api.MonitorProvider;
import org.evdevex.server.config.ConfigConstants;

/**
 * This provider provides base instrumentation about the JVM.
 */
public class JvmMonitorProvider extends MonitorProvider {
    @Override
    public void bindTo(final MeterRegistry parent) {
        // The holder has an empty prefix and is kept in the inherited registry field; every helper
        // below registers into this same instance.
        registry = new MeterRegistryHolder("", parent);
        registry.monitoringGauge("jvm-java-version",
                                 () -> System.getProperty("java.version"));
        registry.monitoringGauge("jvm-java-vendor",
                                 () -> System.getProperty("java.vendor"));
        registry.monitoringGauge("jvm-java-home",
                                 () -> System.getProperty("java.home"));
        registry.monitoringGauge("jvm-version",
                                 () -> System.getProperty("java.vm.version"));
        registry.monitoringGauge("jvm-vendor",
                                 () -> System.getProperty("java.vm.vendor"));
        registry.monitoringGauge("jvm-architecture", JvmMonitorProvider::getJvmArchitecture);
        registry.monitoringGauge("jvm-arguments", JvmMonitorProvider::getJvmArguments);
        registry.monitoringGauge("jvm-supported-tls-protocols", SslOptions::supportedProtocols);
        registry.monitoringGauge("jvm-supported-tls-ciphers", SslOptions::supportedCipherSuites);
        registry.monitoringGauge("jvm-class-path",
                                 () -> System.getProperty("java.class.path"));
        // availableProcessors is read again at each sample, so the gauge follows changes in the
        // processors available to the JVM.
        registry.doubleGauge("jvm-available-cpus", Runtime.getRuntime()::availableProcessors);
        addClassLoadingGauges(registry);
        addGarbageCollectorGauges(registry);
        addMemoryGauges(registry);
        addThreadStateGauges(registry);
    }

    /**
     * Wraps each input argument in double quotes with a space between them, so -Xmx1g and -Dx=1
     * become "-Xmx1g" "-Dx=1"; an empty argument list yields just the prefix and suffix, "".
     */
    private static String getJvmArguments() {
        return ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                                .collect(Collectors.joining("\" \"", "\"", "\""));
    }

    // get the architecture (32 or 64-bits) from JVM properties.
    private static String getJvmArchitecture() {
        // The property may be absent, so null and "unknown" in any letter case both give
        // "unknown"; otherwise "64" becomes "64-bit".
        final var architecture = System.getProperty("sun.arch.data.model");
        return (architecture == null || "unknown".equalsIgnoreCase(architecture) ?
                "unknown" :
                architecture + "-bit");
    }

    @Override
    protected Dn computeMonitorInstanceDn() {
        return ConfigConstants.DN_MONITOR_ROOT.child("cn", "jvm");
    }

    @Override
    protected void addMonitorObjectClassNames(final Attribute objectClassAttribute) {
        objectClassAttribute.add("ds-monitor-jvm", CoreSchema.getExtensibleObjectObjectClass().getNameOrOid());
    }

    /**
     * A run of whitespace or apostrophes matches as a single unit, so "A  B" turns into one dash
     * rather than two when replaced.
     */
    private static final Pattern ILLEGAL_CHARS = Pattern.compile("[\\s']+");
    /**
     * Matches a lowercase letter followed directly by an uppercase one, so a dash can be inserted
     * at camel-case boundaries in collector names.
     */
    private static final Pattern CAMEL_CASE = Pattern.compile("([a-z])([A-Z])");
    /**
     * Asks getThreadInfo for no stack frames, because the thread-state gauges need only each
     * thread's state.
     */
    private static final int STACK_TRACE_DEPTH = 0;

    private static void addClassLoadingGauges(final MeterRegistryHolder registry) {
        final ClassLoadingMXBean mxBean = ManagementFactory.getClassLoadingMXBean();
        registry.doubleGauge("jvm-classes-loaded", mxBean::getTotalLoadedClassCount);
        registry.doubleGauge("jvm-classes-unloaded", mxBean::getUnloadedClassCount);
    }

    private static void addGarbageCollectorGauges(final MeterRegistryHolder registry) {
        final String metricPrefix = "jvm-garbage-collector-";
        for (final GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            // The name is normalized in two passes: "PS MarkSweep" becomes "PS-MarkSweep", then
            // "PS-Mark-Sweep", then "ps-mark-sweep". This yields the gauges
            // jvm-garbage-collector-ps-mark-sweep-count and -time.
            final String intermediate = ILLEGAL_CHARS.matcher(gc.getName()).replaceAll("-");
            final String name = CAMEL_CASE.matcher(intermediate)
                                          .replaceAll("$1-$2")
                                          .toLowerCase(Locale.ROOT);

            registry.doubleGauge(metricPrefix + name + "-count",
                                 gc::getCollectionCount);
            // getCollectionTime is in milliseconds, so it is wrapped as a Duration for the
            // duration gauge.
            registry.durationGauge(metricPrefix + name + "-time",
                                   () -> Duration.ofMillis(gc.getCollectionTime()));
        }
    }

    private static void addMemoryGauges(final MeterRegistryHolder registry) {
        final String metricPrefix = "jvm-memory-";
        final MemoryMXBean mxBean = ManagementFactory.getMemoryMXBean();
        // The pool list is fetched once, when bindTo runs, and only pools present at that moment
        // get gauges.
        final List<MemoryPoolMXBean> memoryPools = ManagementFactory.getMemoryPoolMXBeans();

        // totals
        registry.doubleGauge(metricPrefix + "init",
                             () -> mxBean.getHeapMemoryUsage().getInit() + mxBean.getNonHeapMemoryUsage()
                                                                                 .getInit());
        // Totals add the heap and non-heap figures at each sample; "reserved" below reports the
        // committed memory.
        registry.doubleGauge(metricPrefix + "used",
                             () -> mxBean.getHeapMemoryUsage().getUsed() + mxBean.getNonHeapMemoryUsage()
                                                                                 .getUsed());
        registry.doubleGauge(metricPrefix + "max",
                             () -> mxBean.getHeapMemoryUsage().getMax() + mxBean.getNonHeapMemoryUsage().getMax());
        registry.doubleGauge(metricPrefix + "reserved",
                             () -> mxBean.getHeapMemoryUsage().getCommitted() + mxBean.getNonHeapMemoryUsage()
                                                                                      .getCommitted());

        // heap
        registry.doubleGauge(metricPrefix + "heap-init",
                             () -> mxBean.getHeapMemoryUsage().getInit());
        registry.doubleGauge(metricPrefix + "heap-used",
                             () -> mxBean.getHeapMemoryUsage().getUsed());
        registry.doubleGauge(metricPrefix + "heap-max",
                             () -> mxBean.getHeapMemoryUsage().getMax());
        registry.doubleGauge(metricPrefix + "heap-reserved",
                             () -> mxBean.getHeapMemoryUsage().getCommitted());

        // non-heap
        registry.doubleGauge(metricPrefix + "non-heap-init",
                             () -> mxBean.getNonHeapMemoryUsage().getInit());
        registry.doubleGauge(metricPrefix + "non-heap-used",
                             () -> mxBean.getNonHeapMemoryUsage().getUsed());
        registry.doubleGauge(metricPrefix + "non-heap-max",
                             () -> mxBean.getNonHeapMemoryUsage().getMax());
        registry.doubleGauge(metricPrefix + "non-heap-reserved",
                             () -> mxBean.getNonHeapMemoryUsage().getCommitted());

        // pools
        for (final MemoryPoolMXBean pool : memoryPools) {
            // Pool names go through getPoolName, which does no camel-case split, unlike collector
            // names.
            final String prefix = metricPrefix + "pools-" + getPoolName(pool.getName());
            registry.doubleGauge(prefix + "-max",
                                 () -> pool.getUsage().getMax());
            registry.doubleGauge(prefix + "-used",
                                 () -> pool.getUsage().getUsed());
            registry.doubleGauge(prefix + "-reserved",
                                 () -> pool.getUsage().getCommitted());

            // Collection usage is null for pools where the JVM does not support it; the check runs
            // once at bind time, while the gauge reads the value again on each sample.
            if (pool.getCollectionUsage() != null) {
                registry.doubleGauge(prefix + "-used-after-gc",
                                     () -> pool.getCollectionUsage().getUsed());
            }

            registry.doubleGauge(prefix + "-init",
                                 () -> pool.getUsage().getInit());
        }
    }

    /**
     * Replaces runs of whitespace and apostrophes with one dash, drops a single trailing dash and
     * lowercases the result. For example, "G1 Eden Space" gives "g1-eden-space" and "Metaspace "
     * gives "metaspace". The name must be non-empty, because an empty one makes charAt(-1) throw.
     */
    static String getPoolName(final String poolName) {
        final String tmp = ILLEGAL_CHARS.matcher(poolName).replaceAll("-");
        final int lastCharIndex = tmp.length() - 1;
        final boolean needsTrimming = tmp.charAt(lastCharIndex) == '-';
        final String result = needsTrimming ? tmp.substring(0, lastCharIndex) : tmp;
        return result.toLowerCase(Locale.ROOT);
    }

    private static void addThreadStateGauges(final MeterRegistryHolder registry) {
        final String metricPrefix = "jvm-threads-";
        final ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        // A single detector instance serves both deadlock gauges below.
        final ThreadDeadlockDetector deadlockDetector = new ThreadDeadlockDetector();

        for (final Thread.State state : Thread.State.values()) {
            // Yields one gauge per Thread.State value; for example, TIMED_WAITING becomes
            // jvm-threads-timed-waiting-count.
            final String normalizedState = state.toString().toLowerCase(Locale.ROOT).replace("_", "-");
            registry.doubleGauge(metricPrefix + normalizedState + "-count",
                                 () -> getThreadCount(threads, state));
        }

        registry.doubleGauge(metricPrefix + "count",
                             threads::getThreadCount);
        registry.doubleGauge(metricPrefix + "daemon-count",
                             threads::getDaemonThreadCount);
        // The count gauge and the list gauge each query the detector separately, so two samples
        // taken near each other can differ.
        registry.doubleGauge(metricPrefix + "deadlock-count",
                             () -> deadlockDetector.getDeadlockedThreads().size());
        registry.monitoringGauge(metricPrefix + "deadlocks",
                                 deadlockDetector::getDeadlockedThreads);
    }

    private static long getThreadCount(final ThreadMXBean threads, final Thread.State state) {
        // Each sample takes the current thread ids and then requests their info. A thread that
        // exits between the two calls comes back as a null entry, which is filtered out. Every
        // state gauge performs its own full scan of all threads.
        final ThreadInfo[] allThreads = threads.getThreadInfo(threads.getAllThreadIds(), STACK_TRACE_DEPTH);
        return Arrays.stream(allThreads)
                     .filter(Objects::nonNull)
                     .filter(info -> info.getThreadState() == state)
                     .count();
    }
}
