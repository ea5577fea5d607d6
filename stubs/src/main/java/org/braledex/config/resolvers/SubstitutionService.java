/*
 * Stand-in for the maker's configuration library: replaces placeholders written &{key} with the
 * values a resolver gives.
 */
package org.braledex.config.resolvers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replaces the placeholders {@code &{key}} in a text. */
public final class SubstitutionService {
  /** The text that opens a placeholder. */
  public static final String PLACEHOLDER_START = "&{";
  private static final Pattern PLACEHOLDER = Pattern.compile("&\\{([^}]+)}");
  private final PropertyResolver resolver;

  /**
   * Creates the service.
   *
   * @param resolver resolves the keys
   */
  public SubstitutionService(PropertyResolver resolver) {
    this.resolver = resolver;
  }

  /**
   * Replaces every placeholder in the text.
   *
   * @param text the text
   * @return the text with the placeholders replaced
   * @throws SubstitutionException if a key has no value
   */
  public String substitute(String text) throws SubstitutionException {
    Matcher matcher = PLACEHOLDER.matcher(text);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      String key = matcher.group(1);
      String value = resolver.resolve(key, false)
          .orElseThrow(() -> new SubstitutionException("No value for the placeholder '" + key + "'"));
      matcher.appendReplacement(result, Matcher.quoteReplacement(value));
    }
    return matcher.appendTail(result).toString();
  }
}
