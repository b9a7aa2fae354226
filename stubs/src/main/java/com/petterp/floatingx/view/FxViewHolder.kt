// Stand-in for FloatingX's FxViewHolder (com.petterp.floatingx.view.FxViewHolder): holds the
// floating window's content view. The app names it only as a parameter type.
package com.petterp.floatingx.view

import android.view.View

class FxViewHolder(val itemView: View)
