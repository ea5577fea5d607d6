/*
 * Stand-in for the maker's command-line library: prints a table as aligned text columns.
 */
package com.braledex.opendj.cli;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prints rows as text columns two spaces apart; a column is as wide as its widest cell, or at
 * most its fixed width, cells wider than that being wrapped onto more lines.
 */
public final class TextTablePrinter {
  private static final String SEPARATOR = "  ";
  private final PrintStream out;
  private final Map<Integer, Integer> maxWidths = new HashMap<>();

  /**
   * Creates a printer.
   *
   * @param out the stream to print to
   */
  public TextTablePrinter(PrintStream out) {
    this.out = out;
  }

  /**
   * Sets whether headings are printed; the tables of {@link TableBuilder} have none, so this
   * changes nothing.
   *
   * @param displayHeadings true to print headings
   * @return this printer
   */
  public TextTablePrinter displayHeadings(boolean displayHeadings) {
    return this;
  }

  /**
   * Limits the width of a column.
   *
   * @param column the column, from 0
   * @param width the largest width
   * @return this printer
   */
  public TextTablePrinter columnWidth(int column, int width) {
    maxWidths.put(column, width);
    return this;
  }

  void print(List<List<String>> rows) {
    List<Integer> widths = new ArrayList<>();
    for (List<String> row : rows) {
      for (int c = 0; c < row.size(); c++) {
        int width = Math.min(row.get(c).length(), maxWidths.getOrDefault(c, Integer.MAX_VALUE));
        if (c == widths.size()) {
          widths.add(width);
        } else {
          widths.set(c, Math.max(widths.get(c), width));
        }
      }
    }
    for (List<String> row : rows) {
      List<String[]> cells = new ArrayList<>();
      int height = 1;
      for (int c = 0; c < row.size(); c++) {
        String[] lines = Utils.wrapText(row.get(c), Math.max(widths.get(c), 1), 0).split(ArgumentParser.EOL, -1);
        cells.add(lines);
        height = Math.max(height, lines.length);
      }
      for (int l = 0; l < height; l++) {
        StringBuilder line = new StringBuilder();
        for (int c = 0; c < cells.size(); c++) {
          String text = l < cells.get(c).length ? cells.get(c)[l] : "";
          line.append(c > 0 ? SEPARATOR : "").append(text);
          if (c < cells.size() - 1) {
            line.append(" ".repeat(Math.max(widths.get(c) - text.length(), 0)));
          }
        }
        out.println(line.toString().stripTrailing());
      }
    }
  }
}
