ds.addBackendWithDefaultUserIndexes(backendName, baseDn)
if (sampleEntries > 0) {
    // The generated entries include the base entry
    ds.importLdifWithSampleEntries(baseDn, sampleEntries)
} else {
    ds.importBaseEntry(baseDn)
}
