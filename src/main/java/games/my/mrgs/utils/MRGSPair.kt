/*
 * Holds two read-only values; it defines no equality, so two pairs compare by identity.
 */
package games.my.mrgs.utils

class MRGSPair<F, S>(val first: F, val second: S)
