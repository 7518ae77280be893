package MireLia;

// Options of one Statement execution; none is defined, so callers pass null.
class StatementOptions {
}
