/* placeholder: the native layer is being written */
