/*
 * Stand-in for the maker's template-driven sample entry generator.
 */
package org.braledex.opendj.ldif;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.braledex.opendj.ldap.Entry;
import org.braledex.opendj.ldap.LinkedHashMapEntry;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;

/**
 * Generates entries from a template file. Grammar (blocks are separated by blank lines, {@code #}
 * starts a comment line):
 * <ul>
 * <li>{@code define name=value}: {@code [name]} is replaced by the value in the lines that follow;</li>
 * <li>{@code branch: <dn>}, then {@code attr: value} lines and {@code subordinateTemplate: <template>:<count>}
 * lines: one entry (its RDN values are added), followed by count entries of the template below it;</li>
 * <li>{@code template: <name>}, then {@code rdnAttr: <attr>} and {@code attr: value} lines.</li>
 * </ul>
 * Values may hold tags: {@code <sequential[:start]>} (a counter per template line),
 * {@code <file:name>} (a random line of a file next to the template, or in the install's
 * {@code template/config/MakeLDIF} folder), {@code <random:alpha|numeric|alphanumeric|hex:length>},
 * {@code <random:numeric:min:max>}, and {@code {attr}} / {@code {attr:n}} (the first value, or its
 * first n characters, of an attribute set by an earlier line of the same entry). Empty values are dropped.
 */
public final class EntryGenerator implements EntryReader {
  private static final Pattern CONSTANT = Pattern.compile("\\[([^\\[\\]]+)\\]");
  private static final Pattern TAG = Pattern.compile("<([^<>]+)>|\\{([^{}:]+)(?::(\\d+))?\\}");

  private final Path templatePath;
  private boolean generateBranches = true;
  private int seed;
  private Random random;
  private List<Block> branches;
  private final Map<String, Block> templates = new HashMap<>();
  private final Map<String, List<String>> files = new HashMap<>();
  private int branchIndex = -1;
  private int subordinateIndex;
  private Block template;
  private int remaining;
  private Entry next;

  /** A branch or a template. */
  private static final class Block {
    private final String name;
    private String rdnAttr;
    private final List<Line> lines = new ArrayList<>();
    private final List<Object[]> subordinates = new ArrayList<>();

    private Block(String name) {
      this.name = name;
    }
  }

  /** An attribute line, with its sequential counter. */
  private static final class Line {
    private final String attr;
    private final String value;
    private Long counter;

    private Line(String attr, String value) {
      this.attr = attr;
      this.value = value;
    }
  }

  /**
   * Creates a generator for a template file; the file is read on the first {@link #hasNext()}.
   *
   * @param templatePath the template file
   */
  public EntryGenerator(String templatePath) {
    this.templatePath = Paths.get(templatePath).toAbsolutePath();
  }

  /**
   * Sets whether branch entries are returned (their subordinate entries always are).
   *
   * @param generateBranches false to skip branch entries
   * @return this generator
   */
  public EntryGenerator setGenerateBranches(boolean generateBranches) {
    this.generateBranches = generateBranches;
    return this;
  }

  /**
   * Sets the seed of the random values: the same seed and template give the same entries.
   *
   * @param seed the seed
   * @return this generator
   */
  public EntryGenerator setRandomSeed(int seed) {
    this.seed = seed;
    return this;
  }

  @Override
  public boolean hasNext() throws IOException {
    if (next == null) {
      next = generate();
    }
    return next != null;
  }

  @Override
  public Entry readEntry() throws IOException {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    final Entry entry = next;
    next = null;
    return entry;
  }

  @Override
  public void close() {
    branches = List.of();
    next = null;
    remaining = 0;
  }

  private Entry generate() throws IOException {
    if (branches == null) {
      parse();
    }
    while (true) {
      final Block branch = branchIndex >= 0 && branchIndex < branches.size() ? branches.get(branchIndex) : null;
      if (remaining > 0) {
        remaining--;
        return entry(template, branch.name);
      } else if (branch != null && subordinateIndex < branch.subordinates.size()) {
        final Object[] subordinate = branch.subordinates.get(subordinateIndex++);
        template = templates.get(((String) subordinate[0]).toLowerCase());
        if (template == null || template.rdnAttr == null) {
          throw new IOException("Template '" + subordinate[0] + "' is undefined or has no rdnAttr in " + templatePath);
        }
        remaining = (Integer) subordinate[1];
      } else if (branchIndex + 1 >= branches.size()) {
        return null;
      } else {
        branchIndex++;
        subordinateIndex = 0;
        if (generateBranches) {
          return entry(branches.get(branchIndex), null);
        }
      }
    }
  }

  private void parse() throws IOException {
    random = new Random(seed);
    branches = new ArrayList<>();
    final Map<String, String> constants = new HashMap<>();
    Block block = null;
    for (String raw : Files.readAllLines(templatePath)) {
      final Matcher m = CONSTANT.matcher(raw.strip());
      final String line = m.replaceAll(r -> Matcher.quoteReplacement(
          constants.getOrDefault(r.group(1).toLowerCase(), r.group())));
      final int colon = line.indexOf(':');
      if (line.isEmpty()) {
        block = null;
      } else if (line.startsWith("#")) {
        continue;
      } else if (line.toLowerCase().startsWith("define ") && line.indexOf('=') > 0) {
        final int eq = line.indexOf('=');
        constants.put(line.substring(7, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
      } else if (colon <= 0) {
        throw new IOException("Invalid template line '" + line + "' in " + templatePath);
      } else {
        final String key = line.substring(0, colon).trim();
        final String value = line.substring(colon + 1).trim();
        if (key.equalsIgnoreCase("branch")) {
          block = new Block(value);
          branches.add(block);
        } else if (key.equalsIgnoreCase("template")) {
          block = new Block(value);
          templates.put(value.toLowerCase(), block);
        } else if (block == null) {
          throw new IOException("Template line '" + line + "' is outside a branch or template in " + templatePath);
        } else if (key.equalsIgnoreCase("rdnAttr")) {
          block.rdnAttr = value;
        } else if (key.equalsIgnoreCase("subordinateTemplate")) {
          final int sep = value.lastIndexOf(':');
          try {
            block.subordinates.add(new Object[] { value.substring(0, sep).trim(),
                Integer.parseInt(value.substring(sep + 1).trim()) });
          } catch (RuntimeException e) {
            throw new IOException("Invalid subordinate template '" + value + "' in " + templatePath, e);
          }
        } else {
          block.lines.add(new Line(key, value));
        }
      }
    }
  }

  private Entry entry(Block block, String parentDn) throws IOException {
    final List<String[]> values = new ArrayList<>();
    for (Line line : block.lines) {
      values.add(new String[] { line.attr, evaluate(line, values) });
    }
    final String dn;
    try {
      if (parentDn == null) {
        dn = block.name;
        final RDN rdn = new DN(dn).getRDN();
        for (int i = 0; rdn != null && i < rdn.getAttributeNames().length; i++) {
          if (find(values, rdn.getAttributeNames()[i]) == null) {
            values.add(new String[] { rdn.getAttributeNames()[i], rdn.getAttributeValues()[i] });
          }
        }
      } else {
        final String rdnValue = find(values, block.rdnAttr);
        if (rdnValue == null || rdnValue.isEmpty()) {
          throw new IOException("Template '" + block.name + "' gives no value to its rdnAttr " + block.rdnAttr);
        }
        dn = new RDN(block.rdnAttr, rdnValue) + "," + parentDn;
      }
    } catch (LDAPException e) {
      throw new IOException("Invalid DN in template " + templatePath + ": " + e.getMessage(), e);
    }
    final Entry entry = new LinkedHashMapEntry(dn);
    for (String[] value : values) {
      if (!value[1].isEmpty()) {
        entry.addAttribute(value[0], value[1]);
      }
    }
    return entry;
  }

  private String evaluate(Line line, List<String[]> values) throws IOException {
    final Matcher m = TAG.matcher(line.value);
    final StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String replacement;
      try {
        if (m.group(1) != null) {
          replacement = tag(m.group(1).split(":"), line);
        } else {
          replacement = find(values, m.group(2));
          if (replacement == null) {
            throw new IOException("Attribute " + m.group(2) + " is not set before it is used");
          }
          if (m.group(3) != null) {
            replacement = replacement.substring(0, Math.min(replacement.length(), Integer.parseInt(m.group(3))));
          }
        }
      } catch (RuntimeException | IOException e) {
        throw new IOException("Cannot evaluate '" + m.group() + "' of line '" + line.attr + ": " + line.value
            + "' in " + templatePath + ": " + e, e);
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
    }
    return m.appendTail(sb).toString();
  }

  private String tag(String[] tag, Line line) throws IOException {
    switch (tag[0].toLowerCase()) {
    case "sequential":
      if (line.counter == null) {
        line.counter = tag.length > 1 ? Long.parseLong(tag[1]) : 0;
      }
      return String.valueOf(line.counter++);
    case "file":
      final List<String> names = file(tag[1]);
      return names.get(random.nextInt(names.size()));
    case "random":
      if (tag.length == 4) {
        final int min = Integer.parseInt(tag[2]);
        return String.valueOf(min + random.nextInt(Integer.parseInt(tag[3]) - min + 1));
      }
      final String chars;
      switch (tag[1].toLowerCase()) {
      case "alpha":
        chars = "abcdefghijklmnopqrstuvwxyz";
        break;
      case "numeric":
        chars = "0123456789";
        break;
      case "alphanumeric":
        chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        break;
      case "hex":
        chars = "0123456789abcdef";
        break;
      default:
        throw new IllegalArgumentException("unknown random type " + tag[1]);
      }
      final StringBuilder sb = new StringBuilder();
      for (int i = Integer.parseInt(tag[2]); i > 0; i--) {
        sb.append(chars.charAt(random.nextInt(chars.length())));
      }
      return sb.toString();
    default:
      throw new IllegalArgumentException("unknown tag");
    }
  }

  private static String find(List<String[]> values, String attr) {
    for (String[] value : values) {
      if (value[0].equalsIgnoreCase(attr)) {
        return value[1];
      }
    }
    return null;
  }

  private List<String> file(String name) throws IOException {
    List<String> lines = files.get(name);
    if (lines == null) {
      Path path = templatePath.resolveSibling(name);
      if (!Files.exists(path)) {
        try {
          // the install root named by the launch scripts, else <install>/lib/<jar> -> <install>
          final String root = System.getProperty("install.root");
          final Path install = root != null ? Paths.get(root) : Paths.get(EntryGenerator.class.getProtectionDomain()
              .getCodeSource().getLocation().toURI()).getParent().getParent();
          final Path installed = install.resolve("template").resolve("config").resolve("MakeLDIF").resolve(name);
          path = Files.exists(installed) ? installed : path;
        } catch (Exception e) {
          // keep the path next to the template: reading it reports the missing file
        }
      }
      lines = Files.readAllLines(path).stream().map(String::strip).filter(s -> !s.isEmpty())
          .collect(Collectors.toList());
      if (lines.isEmpty()) {
        throw new IOException("File " + path + " is empty");
      }
      files.put(name, lines);
    }
    return lines;
  }
}
