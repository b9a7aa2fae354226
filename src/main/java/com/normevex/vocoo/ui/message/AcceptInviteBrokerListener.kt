package com.normevex.vocoo.ui.message

/** The confirm listener that accepts a guild-center broker invite, under the name the chat screen uses. */
typealias AcceptInviteBrokerListener = AcceptBrokerInviteListener
