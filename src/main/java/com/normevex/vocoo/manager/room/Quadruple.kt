/*
 * Immutable holder for four independently typed values, with data-class equality, copy and
 * destructuring.
 */
package com.normevex.vocoo.manager.room

data class Quadruple<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
