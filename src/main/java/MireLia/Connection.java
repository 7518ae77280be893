package MireLia;

import java.util.Locale;

// The driver's connection to one Presto server; its settings come from a string such as
// "Server=http://localhost:8080;User=test;Catalog=memory;Schema=default".
class Connection {
	private final SettingsBag settings = new SettingsBag();
	private MetadataFactory metadataFactory;

	public Connection(String settings) {
		this.settings.parse(settings);
	}

	public SettingsBag getSettings() {
		return settings;
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public MetadataFactory getMetadataFactory() {
		if (metadataFactory == null)
			metadataFactory = new MetadataFactory(this);
		return metadataFactory;
	}
}
