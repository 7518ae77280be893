package MireLia;

// Receives the warnings raised while a result set is read.
interface WarningSink {
}
