/*
 * Formats each response item as text and writes it, UTF-8 encoded, to the request's output stream,
 * flushing after every item. In the default mode each item becomes a block of "key : value" lines.
 * When configure sees the tabular option, the first item fixes the column set and prints a header,
 * and every later item prints one right-aligned row in those columns. configure should run before
 * the first writeItem, since mode and width are read while formatting; one writer instance carries
 * its state across all items it writes.
 */
package MireLia;

import java.util.Arrays;
import java.util.Vector;

/*
 * Writes response items as text to the console output.
 */
public class ConsoleResponseWriter implements ResponseWriter {

  /**
   * Cell width in characters; configure may override it but keeps it at least 10.
   */
  private int maxWidth = 20;
  private int alignMode = 0;
  private int itemCount = 0;
  /**
   * Keys chosen from the first item in table mode; null until then, and afterwards reused so every
   * row lines up under the header.
   */
  private Vector columnKeys = null;
  private StringBuffer output = new StringBuffer();
  /**
   * Counts items written; the value 1 marks the first item, the only one that gets a header.
   */
  private int itemIndex = 0;
  private String headerLine = "";
  private String rowText = "";

  @Override
  public void writeItem(RequestContext requestConfig, ResponseItem item) throws DriverException {
    itemCount = 0;
    itemIndex++;
    headerLine = "";
    rowText = "";

    formatItem(item);
    // In list mode headerLine stays empty, so the first item is just preceded by a blank line.
    if (itemIndex == 1) {
      output.append(headerLine + "\n");
    }
    output.append(rowText + "\n");
    flushOutput(requestConfig);
  }

  private void formatItem(ResponseItem item) {
    Vector keys = item.getKeys(null, false);

    String[] columns = new String[keys.size()];

    for (int i = 0; i < keys.size(); i++) {
      columns[i] = (String) keys.elementAt(i);
    }
    // Sorting makes column order independent of the order in which the item returns its keys.
    Arrays.sort(columns);

    if (alignMode == 0) {
      rowText += "\n" + "  ##### Item " + itemIndex + "#####" + "\n";
      for (int i = 0; i < columns.length; i++) {
        String key = columns[i];
        if (ScriptUtil.getColumnDefinition(key) != null) {
          rowText +=  "\n" + padColumn( key ) + " : " + joinValues( item.getValues(key, true) );
        }
      }
    } else { // table
      if (columnKeys == null) {
        columnKeys = new Vector();
        for (int i = 0; i < columns.length; i++) {
          String key = columns[i];
          ColumnDefinition cd = ScriptUtil.getColumnDefinition(key);
          if (cd != null) {
            // Columns whose definition has the prefix rss are left out of the table.
            if (cd.prefix == null || !cd.prefix.equals("rss")) {
              columnKeys.add(key);
              headerLine += padColumn( cd.label );
              rowText += padColumn( joinValues( item.getValues(key, true) ) );
              itemCount++;
            }
          }
        }
        // If no key had a usable definition, every key is shown, labelled by its definition when
        // present and by the key itself otherwise, so the table is not empty when the item has
        // keys.
        if (itemCount == 0) {
          for (int i = 0; i < columns.length; i++) {
            String key = columns[i];
            ColumnDefinition cd = ScriptUtil.getColumnDefinition(key);
            columnKeys.add(key);
            headerLine += padColumn( cd != null ? cd.label : key );
            rowText += padColumn( joinValues( item.getValues(key, true) ) );
            itemCount++;
          }
        }
      } else {
        // Later rows use only the first item's keys; keys that the first item lacked are not
        // shown.
        for (int i = 0; i < columnKeys.size(); i++) {
          String key = (String) columnKeys.elementAt(i);
          rowText += padColumn( joinValues( item.getValues(key, true) ) );
        }
      }
    }
  }

  private void flushOutput(RequestContext requestConfig) throws DriverException {
    try {
      byte[] bytes = ByteStrings.stringToUtf8Bytes(output.toString());
      if (requestConfig.output != null) {
        requestConfig.output.write(bytes);
        requestConfig.output.flush();
      }
      // Reset only after a successful write; if writing throws, the text stays buffered and goes
      // out with the next flush. Without an output stream the text is dropped.
      output = new StringBuffer();
    } catch (Exception e) {
      throw new DriverException("rsb:console_repsonse", "Unable to write to the console."
          + "The write failed because of the following error."
          + ExceptionUtil.describe(e));
    }
  }

  /**
   * A single value is returned as is; several are joined with commas after commas inside each
   * value are escaped with '/'. A null list gives an empty string.
   */
  private String joinValues(Vector items) {
    String value = "";
    if (items!=null) {
      if(items.size()==1) {
        value = (String)items.elementAt(0);
      } else {
        for(int i = 0; i < items.size(); i++) {
          if(i!=0)value+=',';
          value+=ScriptUtil.escape((String)items.elementAt(i), new char[]{','}, '/');
        }
      }
    }
    return value;
  }

  private String padColumn(String data) {
    // Values longer than maxWidth-1 are cut to maxWidth-6 characters plus " ..." and then padded.
    // With width 20, a 25-character value becomes 14 characters and " ..." (18), then gains two
    // spaces to reach 20.
    if (data.length() > maxWidth-1) {
      data = data.substring(0,maxWidth -6) + " ...";
    }
    while (maxWidth - data.length() >0) {
      // List mode pads on the right, so text is left-aligned; table mode pads on the left,
      // right-aligning cells.
      if (alignMode == 0) {
        data += " ";
      } else {
        data = " " + data;
      }
    }
    return data;
  }

  @Override
  public void configure(RequestContext requestConfig) throws DriverException {

    if (requestConfig.options.tabular) {
      alignMode = 1;
    }

    String width = requestConfig.options.maxWidth;
    if (width != null) {
      int maxWidth = ScriptUtil.parseInt(width);
      // A parse result of 0 leaves the previous width in place.
      if (maxWidth != 0) {
        this.maxWidth = maxWidth;
      }
      // The floor of 10 keeps maxWidth-6 positive, which the truncation in padColumn relies on.
      if (this.maxWidth < 10) {
        this.maxWidth = 10;
      }
    }
  }
}
