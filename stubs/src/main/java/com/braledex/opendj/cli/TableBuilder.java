/*
 * Stand-in for the maker's command-line library: rows of cells to print as a table.
 */
package com.braledex.opendj.cli;

import java.util.ArrayList;
import java.util.List;

/** Collects rows of cells, then prints them with a {@link TextTablePrinter}. */
public final class TableBuilder {
  private final List<List<String>> rows = new ArrayList<>();

  /**
   * Appends a row; each cell is printed with its string form.
   *
   * @param cells the cells
   * @return this builder
   */
  public TableBuilder appendRow(Object... cells) {
    List<String> row = new ArrayList<>();
    for (Object cell : cells) {
      row.add(String.valueOf(cell));
    }
    rows.add(row);
    return this;
  }

  /**
   * Prints the rows.
   *
   * @param printer the printer
   */
  public void print(TextTablePrinter printer) {
    printer.print(rows);
  }
}
