/*
 * Stand-in for the maker's utility library: lets lambdas that throw checked exceptions be used
 * where java.util.function types are expected; the exception is rethrown unchanged.
 */
package org.braledex.util;

/** Wraps throwing lambdas into java.util.function types. */
public final class LambdaExceptionUtils {
  private LambdaExceptionUtils() {
  }

  /**
   * Wraps a throwing function.
   *
   * @param <T> the argument type
   * @param <R> the result type
   * @param <E> the exception type
   * @param function the function
   * @return the wrapped function
   * @throws E as the function does
   */
  public static <T, R, E extends Exception> java.util.function.Function<T, R> rethrowFunction(
      Function<T, R, E> function) throws E {
    return value -> {
      try {
        return function.apply(value);
      } catch (Exception e) {
        throw LambdaExceptionUtils.<RuntimeException>sneakyThrow(e);
      }
    };
  }

  /**
   * Wraps a throwing consumer.
   *
   * @param <T> the argument type
   * @param <E> the exception type
   * @param consumer the consumer
   * @return the wrapped consumer
   * @throws E as the consumer does
   */
  public static <T, E extends Exception> java.util.function.Consumer<T> rethrowConsumer(Consumer<T, E> consumer)
      throws E {
    return value -> {
      try {
        consumer.accept(value);
      } catch (Exception e) {
        throw LambdaExceptionUtils.<RuntimeException>sneakyThrow(e);
      }
    };
  }

  /**
   * Wraps a throwing supplier.
   *
   * @param <T> the result type
   * @param <E> the exception type
   * @param supplier the supplier
   * @return the wrapped supplier
   * @throws E as the supplier does
   */
  public static <T, E extends Exception> java.util.function.Supplier<T> rethrowSupplier(Supplier<T, E> supplier)
      throws E {
    return () -> {
      try {
        return supplier.get();
      } catch (Exception e) {
        throw LambdaExceptionUtils.<RuntimeException>sneakyThrow(e);
      }
    };
  }

  @SuppressWarnings("unchecked")
  private static <E extends Exception> E sneakyThrow(Exception e) throws E {
    throw (E) e;
  }
}
