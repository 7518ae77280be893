package MireLia;

// The connection side that visitors share.
interface ConnectionContext {
}
