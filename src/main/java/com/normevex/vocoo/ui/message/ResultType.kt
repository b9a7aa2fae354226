package com.normevex.vocoo.ui.message

/** The guild notice types under the name the message screens read them by. */
typealias ResultType = BrokerNoticeType
