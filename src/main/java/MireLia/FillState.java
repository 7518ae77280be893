/*
 * Three fill levels, with ordinals running Empty 0, Partial 1, Full 2.
 */
package MireLia;

enum FillState {
	Empty,
	Partial,
	Full
}
