package com.normevex.vocoo.manager;

/**
 * Empty final class with no members, so it holds no state or behavior.
 * Declares no members and is final, so it cannot be extended.
 */
public final class ManagerPlaceholder {
}
