package MireLia;

/**
 * Caches its XML and rebuilds it only while the changed flag is set.
 */
public class RssItem extends RssElement {
  private String cachedXml = "";
  private String author = "";
  private boolean requiresRefresh = true;

  public RssItem() {
    this("", "", "");
  }

  public RssItem(String title, String desc, String link) {
    super("item", "");
    (this).changed = true;
    setTitle(title);
    setDescription(desc);
    setLink(link);
  }

  public String buildXml() throws DecodeException {
    if (changed) {
      StringBuffer sb = new StringBuffer();
      ((RssElement) this).writeTo(sb);
      cachedXml = sb.toString();
    }
    // Holds the empty string until the first build.
    return cachedXml;
  }

  public void setDescription(String d) throws DecodeException {
    setChild("description", d);
  }

  public void setLink(String d) throws DecodeException {
    setChild("link", d);
  }

  public void setTitle(String t) throws DecodeException {
    setChild("title", t);
  }

  public void setAuthor(String a) {
    changed = true;
    author = a;
  }

  @Override
  public Object clone() {
    RssItem ri = new RssItem();
    for (int i = 0; i < size(); i++) {
      // Cloneable children are cloned; other children are shared with the copy.
      if (elementAt(i) instanceof java.lang.Cloneable) {
        ri.add(((RssElement) elementAt(i)).clone());
      } else
        ri.add(elementAt(i));
    }
    ri.setAuthor(author);
    return ri;
  }

  @Override
  public void appendXml(StringBuffer a) {
    super.appendXml(a);
    // The author is appended as raw text after the element's XML, followed by CRLF, and only when
    // it is not empty.
    if (author.length() > 0)
      a.append(author + "\r\n");
  }

}
