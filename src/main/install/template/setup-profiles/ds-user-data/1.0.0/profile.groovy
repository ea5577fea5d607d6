ds.addBackendWithDefaultUserIndexes(backendName, baseDn)
ds.importBaseEntry(baseDn)
if (sampleEntries > 0) {
    ds.importLdifWithSampleEntries(baseDn, sampleEntries)
}
