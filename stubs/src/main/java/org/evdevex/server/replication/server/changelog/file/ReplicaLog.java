/*
 * Stand-in for the directory server runtime: the file changelog's log of one replica of a domain, whose records are
 * written and read with FileReplicaDbEncoding and encrypted as LogCryptoCfg says.
 */
package org.evdevex.server.replication.server.changelog.file;

import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.braledex.opendj.ldap.ByteString;
import org.braledex.opendj.ldap.LinkedHashMapEntry;
import org.evdevex.server.crypto.CryptoManager.CipherService;
import org.evdevex.server.replication.common.CSN;
import org.evdevex.server.replication.protocol.UpdateMsg;
import org.evdevex.server.replication.server.changelog.api.DomainReplicaId;
import org.evdevex.server.types.CryptoManagerException;

/**
 * The log of one replica of a domain: a file of frames, each a kind byte, a length and that many bytes. A record
 * frame ({@code C}) holds a record encoded by {@link FileReplicaDbEncoding#compact}; an encrypted record frame
 * ({@code E}) holds one encrypted by the cipher service of the last key frame ({@code K}: the LDIF of its key,
 * wrapped by the master key) before it. The records written encrypted in one run share one cipher service.
 */
public final class ReplicaLog {
  private final Path file;
  private final DomainReplicaId domainReplicaId;
  private final RecordParser<CSN, UpdateMsg> parser;
  private final LogCryptoCfg crypto;
  /** The cipher service of the records written encrypted, null until one is written. */
  private CipherService cipher;

  /**
   * Opens the log of a replica of a domain.
   *
   * @param file its file, created on the first append
   * @param domainReplicaId the domain's base DN and the replica's id
   * @param crypto the changelog's encryption settings
   */
  public ReplicaLog(Path file, DomainReplicaId domainReplicaId, LogCryptoCfg crypto) {
    this.file = file;
    this.domainReplicaId = domainReplicaId;
    this.parser = FileReplicaDbEncoding.compact(domainReplicaId);
    this.crypto = crypto;
  }

  /** Returns the domain's base DN and the replica's id. */
  public DomainReplicaId getDomainReplicaId() {
    return domainReplicaId;
  }

  /**
   * Appends the record of a change, encrypted if the settings say so.
   *
   * @param message the change
   * @throws IOException if the file cannot be written or the record encrypted
   */
  public synchronized void append(UpdateMsg message) throws IOException {
    final byte[] record = parser.encodeRecord(Record.from(message.getCSN(), message)).toByteArray();
    Files.createDirectories(file.getParent());
    try (DataOutputStream out = new DataOutputStream(
        Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.APPEND))) {
      if (!crypto.isEncrypted()) {
        frame(out, 'C', record);
        return;
      }
      if (cipher == null) {
        cipher = crypto.newCipherService();
        frame(out, 'K', LinkedHashMapEntry.toUnboundId(cipher.currentKeyAsLdapEntry()).toLDIFString()
            .getBytes(StandardCharsets.UTF_8));
      }
      final ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
      try (OutputStream cipherOut = cipher.encryptWithoutKeyId(encrypted)) {
        cipherOut.write(record);
      }
      frame(out, 'E', encrypted.toByteArray());
    } catch (CryptoManagerException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  private static void frame(DataOutputStream out, char kind, byte[] bytes) throws IOException {
    out.writeByte(kind);
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  /**
   * Reads back the changes of the log, decrypting the encrypted records.
   *
   * @return the changes, in the order they were written
   * @throws IOException if the file cannot be read, a key unwrapped or a record decoded
   */
  public synchronized List<UpdateMsg> read() throws IOException {
    final List<UpdateMsg> messages = new ArrayList<>();
    if (!Files.exists(file)) {
      return messages;
    }
    try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
      CipherService reader = null;
      for (int kind = in.read(); kind >= 0; kind = in.read()) {
        final byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        if (kind == 'K') {
          reader = crypto.newCipherService().useKeyFromEntry(
              new LinkedHashMapEntry(LDIFReader.decodeEntry(new String(bytes, StandardCharsets.UTF_8).split("\r?\n"))));
          continue;
        }
        byte[] record = bytes;
        if (kind == 'E') {
          if (reader == null) {
            throw new IOException("An encrypted record of " + file + " has no key before it");
          }
          try (InputStream clear = reader.decrypt(new ByteArrayInputStream(bytes))) {
            record = clear.readAllBytes();
          }
        }
        messages.add(parser.decodeRecord(ByteString.wrap(record)).getValue());
      }
    } catch (EOFException | LDIFException | CryptoManagerException | DecodingException e) {
      throw new IOException("Cannot read the changelog file " + file + ": " + e, e);
    }
    return messages;
  }

  /**
   * Writes the log anew with these changes only.
   *
   * @param messages the changes to keep
   * @throws IOException if the file cannot be written
   */
  public synchronized void rewrite(List<UpdateMsg> messages) throws IOException {
    Files.deleteIfExists(file);
    cipher = null;
    for (UpdateMsg message : messages) {
      append(message);
    }
  }

  /** Makes the next encrypted record use a cipher service of the current settings. */
  public synchronized void configurationChanged() {
    cipher = null;
  }
}
