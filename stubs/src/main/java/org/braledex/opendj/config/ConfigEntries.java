/*
 * Stand-in for the maker's configuration library: the entries of a config.ldif file, in file order,
 * read and written with the UnboundID LDAP SDK.
 */
package org.braledex.opendj.config;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

/** The configuration entries of one LDIF file, kept in file order. DNs match case-insensitively. */
public final class ConfigEntries {
  /** The DN of the root configuration entry. */
  public static final DN ROOT = dn("cn=config");
  private final Path file;
  private final List<Entry> entries;

  private ConfigEntries(Path file, List<Entry> entries) {
    this.file = file;
    this.entries = entries;
  }

  /**
   * Reads every entry of an LDIF file.
   *
   * @param file the file
   * @return the entries
   * @throws IOException if the file cannot be read or is not valid LDIF
   */
  public static ConfigEntries read(Path file) throws IOException {
    List<Entry> entries = new ArrayList<>();
    try (LDIFReader reader = new LDIFReader(file.toFile())) {
      for (Entry entry = reader.readEntry(); entry != null; entry = reader.readEntry()) {
        entries.add(entry);
      }
    } catch (LDIFException e) {
      throw new IOException(e.getMessage(), e);
    }
    return new ConfigEntries(file, entries);
  }

  /**
   * Parses a DN.
   *
   * @param dn the DN
   * @return the parsed DN
   * @throws IllegalArgumentException if the DN is malformed
   */
  public static DN dn(String dn) {
    try {
      return new DN(dn);
    } catch (LDAPException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /**
   * Returns the DN of an entry.
   *
   * @param entry the entry
   * @return its DN
   */
  public static DN dn(Entry entry) {
    try {
      return entry.getParsedDN();
    } catch (LDAPException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /**
   * Returns the value of the first attribute of the leftmost RDN: the name of a configuration entry.
   *
   * @param entry the entry
   * @return its name
   */
  public static String name(Entry entry) {
    return dn(entry).getRDN().getAttributeValues()[0];
  }

  /**
   * Returns an entry.
   *
   * @param dn its DN
   * @return the stored entry, or null if there is none
   */
  public Entry get(DN dn) {
    int index = indexOf(dn);
    return index >= 0 ? entries.get(index) : null;
  }

  private int indexOf(DN dn) {
    for (int i = 0; i < entries.size(); i++) {
      if (dn(entries.get(i)).equals(dn)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the entries right below an entry, in file order.
   *
   * @param parent the parent DN
   * @return the children
   */
  public List<Entry> children(DN parent) {
    List<Entry> children = new ArrayList<>();
    for (Entry entry : entries) {
      if (parent.equals(dn(entry).getParent())) {
        children.add(entry);
      }
    }
    return children;
  }

  /**
   * Returns the child whose name (leftmost RDN value) equals the given one, ignoring case.
   *
   * @param parent the parent DN
   * @param name the name
   * @return the child, or null
   */
  public Entry child(DN parent, String name) {
    for (Entry entry : children(parent)) {
      if (name(entry).equalsIgnoreCase(name)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Stores an entry: replaces the entry of the same DN, or adds it after its parent's subtree, first
   * adding any missing container entry ({@code ds-cfg-branch}) between {@code owner} and the entry.
   *
   * @param entry the entry
   * @param owner the nearest ancestor that must already exist
   */
  public void put(Entry entry, DN owner) {
    DN dn = dn(entry);
    int index = indexOf(dn);
    if (index >= 0) {
      entries.set(index, entry);
      return;
    }
    DN parent = dn.getParent();
    if (!parent.equals(owner) && indexOf(parent) < 0) {
      RDN rdn = parent.getRDN();
      Entry branch = new Entry(parent);
      branch.addAttribute("objectClass", "top", "ds-cfg-branch");
      branch.addAttribute(rdn.getAttributeNames()[0], rdn.getAttributeValues()[0]);
      put(branch, owner);
    }
    int last = -1;
    for (int i = 0; i < entries.size(); i++) {
      if (dn(entries.get(i)).isDescendantOf(parent, true)) {
        last = i;
      }
    }
    entries.add(last >= 0 ? last + 1 : entries.size(), entry);
  }

  /**
   * Removes an entry and everything below it.
   *
   * @param dn the DN of the entry
   */
  public void remove(DN dn) {
    entries.removeIf(entry -> dn(entry).isDescendantOf(dn, true));
  }

  /**
   * Writes all entries back to the file, atomically: a temporary file beside it, with the same
   * permissions, is moved over it.
   *
   * @throws IOException if the file cannot be written
   */
  public void save() throws IOException {
    Path dir = file.toAbsolutePath().getParent();
    Path tmp = Files.createTempFile(dir, file.getFileName().toString(), ".tmp");
    try {
      if (Files.exists(file) && Files.getFileStore(tmp).supportsFileAttributeView("posix")) {
        Files.setPosixFilePermissions(tmp, Files.getPosixFilePermissions(file));
      }
      try (OutputStream out = Files.newOutputStream(tmp); LDIFWriter writer = new LDIFWriter(out)) {
        for (Entry entry : entries) {
          writer.writeEntry(entry);
        }
      }
      try {
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
      } catch (AtomicMoveNotSupportedException e) {
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
      }
    } finally {
      Files.deleteIfExists(tmp);
    }
  }
}
