/*
 * Models an RSS item element whose title, description and link are child elements and whose author
 * is plain text appended after the element's own XML. buildXml returns a cached XML string and
 * regenerates it while the changed flag is set; the constructors and setAuthor set that flag.
 */
package MireLia;

public class RssItem extends RssElement {
  private String cachedXml = "";
  private String author = "";
  private boolean requiresRefresh = true;

  public RssItem() {
    this("", "", "");
  }

  public RssItem(String title, String description, String link) {
    super("item", "");
    changed = true;
    setTitle(title);
    setDescription(description);
    setLink(link);
  }

  /**
   * Regenerates while changed is true; otherwise returns the string from the last build.
   */
  public String buildXml() throws DecodeException {
    if (changed) {
      StringBuffer sb = new StringBuffer();
      writeTo(sb);
      cachedXml = sb.toString();
    }
    return cachedXml;
  }

  public void setDescription(String description) throws DecodeException {
    setChild("description", description);
  }

  public void setLink(String link) throws DecodeException {
    setChild("link", link);
  }

  public void setTitle(String title) throws DecodeException {
    setChild("title", title);
  }

  public void setAuthor(String author) {
    changed = true;
    this.author = author;
  }

  @Override
  public Object clone() {
    RssItem copy = new RssItem();
    for (int i = 0; i < size(); i++) {
      if (elementAt(i) instanceof java.lang.Cloneable) {
        // Cloneable children are cloned and other children are shared with the original; the
        // author is copied last.
        copy.add(((RssElement) elementAt(i)).clone());
      } else
        copy.add(elementAt(i));
    }
    copy.setAuthor(author);
    return copy;
  }

  @Override
  public void appendXml(StringBuffer xml) {
    super.appendXml(xml);
    // The author is written unescaped followed by CRLF, and only when it is non-empty.
    if (author.length() > 0)
      xml.append(author + "\r\n");
  }

}
