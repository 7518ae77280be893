package MireLia;

// What the steps of a clause run over.
interface VisitorContext {
}
