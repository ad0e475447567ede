package net.wellarel.fork.math

import org.joml.Matrix4fc

/**
 * True when JOML knows this matrix to be the identity. A matrix whose properties JOML has lost
 * reads false, which only sends callers down their general path.
 */
fun Matrix4fc.isIdentity(): Boolean = (properties() and Matrix4fc.PROPERTY_IDENTITY.toInt()) != 0

/**
 * True when JOML knows this matrix to move points without turning or scaling them; the identity
 * is one.
 */
fun Matrix4fc.isTranslation(): Boolean = (properties() and Matrix4fc.PROPERTY_TRANSLATION.toInt()) != 0
