/*
 * An empty final class with no members or behaviour.
 */
package com.normevex.vocoo.manager;

public final class ManagerStub {
}
