package org.braledex.opendj.setup.model;

import static org.braledex.opendj.config.ValueOrExpression.newValue;
import static org.evdevex.messages.SetupMessages.*;

import com.braledex.opendj.cli.ArgumentException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.braledex.opendj.security.DeploymentKey;
import org.braledex.opendj.server.config.client.FileBasedKeyManagerProviderCfgClient;
import org.braledex.opendj.server.config.client.FileBasedTrustManagerProviderCfgClient;
import org.braledex.opendj.server.config.client.KeyManagerProviderCfgClient;
import org.braledex.opendj.server.config.client.RootCfgClient;
import org.braledex.opendj.server.config.client.TrustManagerProviderCfgClient;
import org.braledex.opendj.server.config.meta.FileBasedKeyManagerProviderCfgDefn;
import org.braledex.opendj.server.config.meta.FileBasedTrustManagerProviderCfgDefn;

/**
 * How a new server secures its connections. Whatever the strategy, the instance keystore
 * {@code config/keystore} (PKCS#12, PIN in {@code config/keystore.pin}) holds the deployment key's
 * master key ({@code master-key}) and CA certificate ({@code ca-cert}), and is the crypto manager's
 * key manager provider {@value #DEPLOYMENT_KEY_PROVIDER}.
 */
public final class Security {

    /** Key and trust manager provider of the instance keystore (in the template configuration). */
    static final String DEPLOYMENT_KEY_PROVIDER = "PKCS12";
    /** Alias of the server's TLS key pair signed by the deployment key. */
    static final String SSL_KEY_PAIR_ALIAS = "ssl-key-pair";
    /** Alias of the deployment key's master key pair. */
    static final String MASTER_KEY_ALIAS = "master-key";
    /** Alias of the deployment key's CA certificate. */
    static final String CA_CERT_ALIAS = "ca-cert";

    private static final String EXISTING_KEYSTORE_PROVIDER = "Existing Keystore";
    private static final String PKCS11_PROVIDER = "PKCS11";
    private static final String EXISTING_TRUSTSTORE_PROVIDER = "Existing Truststore";

    /** How connections are secured. */
    public interface CommunicationSecurityStrategy {
        /**
         * Writes the stores of the instance and their providers in the configuration.
         *
         * @param config the configuration being set up
         * @param instancePath the instance
         * @param hostName the host name of the server
         * @param deploymentKey the deployment key
         * @throws Exception if a store or the configuration cannot be written
         */
        void configure(RootCfgClient config, Path instancePath, String hostName, DeploymentKey deploymentKey)
                throws Exception;

        /**
         * Returns the key manager provider used for TLS.
         *
         * @return the provider name
         */
        String getKeyManagerProviderName();

        /**
         * Returns the trust manager provider used for TLS.
         *
         * @return the provider name
         */
        String getTrustManagerProviderName();

        /**
         * Returns the key manager provider holding the master key.
         *
         * @return the provider name
         */
        default String getCryptoManagerKeyManagerProviderName() {
            return DEPLOYMENT_KEY_PROVIDER;
        }

        /**
         * Returns the aliases of the TLS certificates; empty to let the server choose.
         *
         * @return the aliases
         */
        Collection<String> getCertificateAliases();
    }

    /** TLS with a key pair signed by the deployment key: servers set up with the same key trust each other. */
    public static final class UseDeploymentKey implements CommunicationSecurityStrategy {
        @Override
        public void configure(final RootCfgClient config, final Path instancePath, final String hostName,
                final DeploymentKey deploymentKey) throws Exception {
            writeDeploymentKeyStore(config, instancePath, deploymentKey, hostName);
            final KeyManagerProviderCfgClient keyManager = config.getKeyManagerProvider(DEPLOYMENT_KEY_PROVIDER);
            keyManager.setEnabled(newValue(true));
            keyManager.commit();
            final TrustManagerProviderCfgClient trustManager = config.getTrustManagerProvider(DEPLOYMENT_KEY_PROVIDER);
            trustManager.setEnabled(newValue(true));
            trustManager.commit();
        }

        @Override
        public String getKeyManagerProviderName() {
            return DEPLOYMENT_KEY_PROVIDER;
        }

        @Override
        public String getTrustManagerProviderName() {
            return DEPLOYMENT_KEY_PROVIDER;
        }

        @Override
        public Collection<String> getCertificateAliases() {
            return List.of(SSL_KEY_PAIR_ALIAS);
        }
    }

    /** TLS with the key pair of an existing keystore, trusting an existing truststore, the JVM's, or all. */
    public static final class UseExistingCertificates implements CommunicationSecurityStrategy {
        private final KeyStoreModel keyStore;
        private final TrustStoreModel trustStore;
        private final Collection<String> aliases;

        /**
         * Checks the stores: the keystore must open and hold a private key under the given aliases (or a
         * single private key when no alias is given); the truststore must open.
         *
         * @param keyStore the keystore
         * @param trustStore the truststore
         * @throws ArgumentException if a store does not meet these conditions
         */
        public UseExistingCertificates(final KeyStoreModel keyStore, final TrustStoreModel trustStore)
                throws ArgumentException {
            this.keyStore = keyStore;
            this.trustStore = trustStore;
            this.aliases = checkPrivateKeyAliases(keyStore);
            if (trustStore.path != null) {
                try {
                    load(trustStore.type, trustStore.path, trustStore.password);
                } catch (Exception e) {
                    throw new ArgumentException(ERR_SETUP_ACCESSING_TRUSTSTORE.get(
                            trustStore.path, trustStore.type, e.getLocalizedMessage()), e);
                }
            }
        }

        private static Collection<String> checkPrivateKeyAliases(final KeyStoreModel model) throws ArgumentException {
            final String location = model.path != null ? model.path : model.type;
            final KeyStore store;
            try {
                store = load(model.type, model.path, model.password);
            } catch (Exception e) {
                throw new ArgumentException(model.path == null
                        ? ERR_SETUP_ACCESSING_PKCS11_KEYSTORE.get(e.getLocalizedMessage())
                        : ERR_SETUP_ACCESSING_KEYSTORE.get(model.path, model.type, e.getLocalizedMessage()), e);
            }
            final List<String> keyAliases = new ArrayList<>();
            try {
                for (final String alias : Collections.list(store.aliases())) {
                    if (store.isKeyEntry(alias)) {
                        keyAliases.add(alias);
                    }
                }
            } catch (Exception e) {
                throw new ArgumentException(
                        ERR_SETUP_ACCESSING_KEYSTORE_ENTRIES.get(location, model.type, e.getLocalizedMessage()), e);
            }
            if (keyAliases.isEmpty()) {
                throw new ArgumentException(ERR_SETUP_NO_PRIVATE_KEY_IN_KEYSTORE.get(location));
            }
            for (final String alias : model.aliases) {
                if (keyAliases.stream().noneMatch(alias::equalsIgnoreCase)) {
                    throw new ArgumentException(ERR_SETUP_CERTNICKNAME_NOT_FOUND.get(alias, location));
                }
            }
            if (model.aliases.isEmpty() && keyAliases.size() > 1) {
                throw new ArgumentException(ERR_SETUP_MUST_PROVIDE_CERTNICKNAME.get(location));
            }
            return model.aliases.isEmpty() ? keyAliases : model.aliases;
        }

        @Override
        public void configure(final RootCfgClient config, final Path instancePath, final String hostName,
                final DeploymentKey deploymentKey) throws Exception {
            writeDeploymentKeyStore(config, instancePath, deploymentKey, null);
            configureKeyManager(config);
            configureTrustManager(config);
        }

        private void configureKeyManager(final RootCfgClient config) throws SetupException {
            try {
                final FileBasedKeyManagerProviderCfgClient keyManager = config.createKeyManagerProvider(
                        FileBasedKeyManagerProviderCfgDefn.getInstance(), getKeyManagerProviderName(), null);
                keyManager.setEnabled(newValue(true));
                keyManager.setKeyStoreType(newValue(keyStore.type));
                if (keyStore.path != null) {
                    keyManager.setKeyStoreFile(newValue(keyStore.path));
                }
                if (keyStore.password != null) {
                    keyManager.setKeyStorePin(newValue(keyStore.password));
                }
                keyManager.commit();
            } catch (Exception e) {
                throw new SetupException(keyStore.path == null
                        ? ERR_SETUP_CANNOT_CREATE_PKCS11_KEYMANAGER.get(e.getLocalizedMessage())
                        : ERR_SETUP_CANNOT_ENABLE_KEYMANAGER.get(e.getLocalizedMessage()), e);
            }
        }

        private void configureTrustManager(final RootCfgClient config) throws SetupException {
            if (trustStore.path == null) {
                try {
                    final TrustManagerProviderCfgClient trustManager =
                            config.getTrustManagerProvider(getTrustManagerProviderName());
                    trustManager.setEnabled(newValue(true));
                    trustManager.commit();
                } catch (Exception e) {
                    throw new SetupException(ERR_SETUP_ENABLING_TRUST_MANAGER_PROVIDER.get(
                            getTrustManagerProviderName(), e.getLocalizedMessage()), e);
                }
                return;
            }
            try {
                final FileBasedTrustManagerProviderCfgClient trustManager = config.createTrustManagerProvider(
                        FileBasedTrustManagerProviderCfgDefn.getInstance(), getTrustManagerProviderName(), null);
                trustManager.setEnabled(newValue(true));
                trustManager.setTrustStoreType(newValue(trustStore.type));
                trustManager.setTrustStoreFile(newValue(trustStore.path));
                if (trustStore.password != null) {
                    trustManager.setTrustStorePin(newValue(trustStore.password));
                }
                trustManager.commit();
            } catch (Exception e) {
                throw new SetupException(
                        ERR_SETUP_CREATING_FILE_BASED_TRUST_MANAGER_PROVIDER.get(e.getLocalizedMessage()), e);
            }
        }

        @Override
        public String getKeyManagerProviderName() {
            return keyStore.path == null ? PKCS11_PROVIDER : EXISTING_KEYSTORE_PROVIDER;
        }

        @Override
        public String getTrustManagerProviderName() {
            return trustStore.path != null ? EXISTING_TRUSTSTORE_PROVIDER : trustStore.type;
        }

        @Override
        public Collection<String> getCertificateAliases() {
            return aliases;
        }
    }

    /** An existing keystore: type JKS, JCEKS, PKCS12 (with a file) or PKCS11, its password and the aliases to use. */
    public static final class KeyStoreModel {
        private final String type;
        private final String path;
        private final String password;
        private final List<String> aliases;

        private KeyStoreModel(final String type, final Path path, final String password,
                final Collection<String> aliases) {
            this.type = type;
            this.path = path != null ? path.toAbsolutePath().toString() : null;
            this.password = password;
            this.aliases = List.copyOf(aliases);
        }

        /**
         * Returns a keystore file.
         *
         * @param type JKS, JCEKS or PKCS12
         * @param path the file
         * @param password its password
         * @param aliases the aliases of the key pairs to use, empty for the only one
         * @return the model
         */
        public static KeyStoreModel fileKeyStore(final String type, final Path path, final String password,
                final Collection<String> aliases) {
            return new KeyStoreModel(type, path, password, aliases);
        }

        /**
         * Returns the PKCS#11 keystore of the JVM.
         *
         * @param pin its PIN
         * @param aliases the aliases of the key pairs to use, empty for the only one
         * @return the model
         */
        public static KeyStoreModel pkcs11KeyStore(final String pin, final Collection<String> aliases) {
            return new KeyStoreModel("PKCS11", null, pin, aliases);
        }
    }

    /** The certificates trusted by the new server: a truststore file, the JVM's, or any (blind trust). */
    public static final class TrustStoreModel {
        private final String type;
        private final String path;
        private final String password;

        private TrustStoreModel(final String type, final Path path, final String password) {
            this.type = type;
            this.path = path != null ? path.toAbsolutePath().toString() : null;
            this.password = password;
        }

        /**
         * Returns the JVM's default truststore.
         *
         * @return the model
         */
        public static TrustStoreModel jvmTrustStore() {
            return new TrustStoreModel(Setup.JVM_TRUST_MANAGER_PROVIDER, null, null);
        }

        /**
         * Returns a trust that accepts any certificate.
         *
         * @return the model
         */
        public static TrustStoreModel blindTrust() {
            return new TrustStoreModel(Setup.BLIND_TRUST_MANAGER_PROVIDER, null, null);
        }

        /**
         * Returns a truststore file.
         *
         * @param type JKS, JCEKS or PKCS12
         * @param path the file
         * @param password its password, or null
         * @return the model
         */
        public static TrustStoreModel fileTrustStore(final String type, final Path path, final String password) {
            return new TrustStoreModel(type, path, password);
        }
    }

    /**
     * Writes {@code config/keystore} with the master key, the CA certificate and, given a host name, a
     * TLS key pair for it, all protected by a new PIN written to {@code config/keystore.pin} and recorded as
     * the key store PIN of the key manager provider {@value #DEPLOYMENT_KEY_PROVIDER}.
     */
    private static void writeDeploymentKeyStore(final RootCfgClient config, final Path instancePath,
            final DeploymentKey deploymentKey, final String hostName) throws SetupException {
        final Path keyStoreFile = instancePath.resolve("config").resolve("keystore");
        final Path pinFile = instancePath.resolve("config").resolve("keystore.pin");
        final byte[] random = new byte[24];
        new SecureRandom().nextBytes(random);
        final String pin = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        try {
            SetupUtils.createProtectedFile(pinFile, pin);
        } catch (IOException e) {
            throw new SetupException(ERR_SETUP_WRITING_PASSWORD_INTERNAL_FILE.get(pinFile, e.getLocalizedMessage()), e);
        }
        try {
            final KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(pin.toCharArray());
            final KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            if (hostName != null) {
                store.setEntry(SSL_KEY_PAIR_ALIAS, deploymentKey.newServerKeyEntry(hostName), protection);
            }
            store.setEntry(MASTER_KEY_ALIAS, deploymentKey.getMasterKeyEntry(), protection);
            store.setCertificateEntry(CA_CERT_ALIAS, deploymentKey.getCaCertificate());
            try (OutputStream out = Files.newOutputStream(keyStoreFile)) {
                store.store(out, pin.toCharArray());
            }
            final FileBasedKeyManagerProviderCfgClient keyManager =
                    (FileBasedKeyManagerProviderCfgClient) config.getKeyManagerProvider(DEPLOYMENT_KEY_PROVIDER);
            keyManager.setKeyStorePin(newValue(pin));
            keyManager.commit();
        } catch (Exception e) {
            throw new SetupException(ERR_SETUP_DEPLOYMENT_KEY_ADD_KEYSTORE.get(e.getLocalizedMessage()), e);
        }
    }

    private static KeyStore load(final String type, final String path, final String password) throws Exception {
        final KeyStore store = KeyStore.getInstance(type);
        final char[] pin = password != null ? password.toCharArray() : null;
        if (path == null) {
            store.load(null, pin);
        } else {
            try (InputStream in = Files.newInputStream(Path.of(path))) {
                store.load(in, pin);
            }
        }
        return store;
    }

    private Security() {
    }
}
